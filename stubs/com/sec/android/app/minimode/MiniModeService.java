/*
 * Stand-in for the device maker's floating-window service framework (com.sec.android.app.minimode),
 * which no registry serves. It keeps only the members the quick memo service calls: a Service that
 * shows one inflated layout as an overlay window, with its window attributes, dim, hide/show, a
 * close button, and a remembered last position and size. Resize handles and background art of the
 * original framework are not drawn.
 */
package com.sec.android.app.minimode;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class MiniModeService extends Service {

	public enum Resizable { ALL, BOTTOM_ONLY, NONE }

	/** Touch handler bound to a window; subclasses move or resize it. */
	public abstract static class TouchListener implements View.OnTouchListener {
		protected final MiniModeService owner;

		public TouchListener(MiniModeService owner) {
			this.owner = owner;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			return false;
		}
	}

	/** Remembers where and how large the window was last, for the next start. */
	public static class AppManager {
		private final Rect lastPosition = new Rect();

		public Rect getLastPosition() {
			return lastPosition;
		}

		public void setLastSize(int width, int height) {
			lastPosition.right = lastPosition.left + width;
			lastPosition.bottom = lastPosition.top + height;
		}
	}

	private static final AppManager APP_MANAGER = new AppManager();

	private WindowManager windowManager;
	private View mainView;
	private WindowManager.LayoutParams attributes;
	private boolean shown;

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		attributes = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		show();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		removeWindow();
		super.onDestroy();
	}

	/** Inflates the window content; a tap on closeId closes the window with reason 0. */
	public void setContentView(int layoutId, int closeId, int titleId, int minimizeId, int containerId) {
		mainView = LayoutInflater.from(this).inflate(layoutId, null);
		View close = closeId == -1 ? null : mainView.findViewById(closeId);
		if (close != null) {
			close.setOnClickListener(v -> {
				if (onClose(0)) stopSelf();
			});
		}
	}

	public View getMainView() {
		return mainView;
	}

	public View findViewById(int id) {
		return mainView == null ? null : mainView.findViewById(id);
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public WindowManager.LayoutParams getAttributes() {
		return attributes;
	}

	public void setAttributes(WindowManager.LayoutParams params) {
		attributes = params;
		if (shown) windowManager.updateViewLayout(mainView, attributes);
	}

	public void setDimAmount(float amount) {
		attributes.dimAmount = amount;
		if (amount > 0) attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		else attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		setAttributes(attributes);
	}

	public void show() {
		if (shown || mainView == null) return;
		windowManager.addView(mainView, attributes);
		shown = true;
	}

	public void hide() {
		removeWindow();
	}

	public AppManager getAppManager() {
		return APP_MANAGER;
	}

	public void enableBg(boolean enable) {
		if (mainView != null) mainView.setBackgroundColor(enable ? 0xFFFFFFFF : 0);
	}

	public void enableResizeHandler(boolean enable) {
	}

	public void enableResizeFeature(boolean enable) {
	}

	public void setCustomResizeHandler(Resizable resizable, BitmapDrawable handle, int size) {
	}

	/** Called when the window is asked to close; true lets it close. */
	protected boolean onClose(int closeType) {
		APP_MANAGER.lastPosition.offsetTo(attributes.x, attributes.y);
		removeWindow();
		return true;
	}

	private void removeWindow() {
		if (shown) {
			windowManager.removeView(mainView);
			shown = false;
		}
	}
}
