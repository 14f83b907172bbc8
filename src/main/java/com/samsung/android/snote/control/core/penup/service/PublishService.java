/*
 * IntentService that uploads an artwork on its worker thread and reports the outcome with toasts.
 * onHandleIntent acts only on the UPLOAD action. If PenupHelper reports a login, it builds an
 * Artwork from the title, description and collectionId extras. It then passes that Artwork, the
 * path extra parsed as a Uri and this service as listener to ArtworkUploader.upload. The result
 * comes back through onResponse.
 */
package com.samsung.android.snote.control.core.penup.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.penup.ArtworkUploader;
import com.samsung.android.penup.Response;
import com.samsung.android.penup.ResponseListener;
import com.samsung.android.penup.model.Artwork;
import com.samsung.android.penup.model.Resource;
import com.samsung.android.snote.control.ui.penup.PenupHelper;

public class PublishService extends IntentService implements ResponseListener {
	private static final String TAG = PublishService.class.getSimpleName();
	
	@Override
	public final void onResponse(Response response, Resource resource) {
	    // The resource is cast to Artwork; its id is shown on success, and the response's error
	    // message otherwise.
	    Artwork artwork = (Artwork) resource;
	    if (response.isSuccess()) {
	        // success
	        Toast.makeText(getApplicationContext(), "Success, id=" + artwork.id, Toast.LENGTH_SHORT).show();
	    } else {
	        // error
	        Toast.makeText(getApplicationContext(), "Failed, " + response.errorMessage, Toast.LENGTH_SHORT).show();
	    }
	}
		
	public PublishService() {
		super("PublishService");
	}
	
	public PublishService(String name) {
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "onHandleIntent");
		String action = intent.getAction();
		if ("com.samsung.android.snote.control.core.penup.service.UPLOAD".equals(action)) {
	        Log.d(TAG, "Upload requested");
	        if (PenupHelper.isLoggedIn()) {
	            final Artwork request = new Artwork();
	            request.setTitle(intent.getStringExtra("title"));
	            request.setDescription(intent.getStringExtra("description"));
	            request.collectionId = intent.getStringExtra("collectionId");
	            Uri artwork = Uri.parse(intent.getStringExtra("path"));

	            ArtworkUploader.upload(PenupHelper.appId, request, artwork, this);
	        } else {
	            // When not logged in, nothing is uploaded and only a failure toast is shown.
	            Toast.makeText(getApplicationContext(), "failed to post", Toast.LENGTH_SHORT).show();
	        }
		}
	}
}
