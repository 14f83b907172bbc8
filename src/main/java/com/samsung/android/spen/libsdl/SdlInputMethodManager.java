/*
 * Calls methods of a wrapped InputMethodManager by name. Each method is looked up by reflection on
 * every call and invoked on the stored instance. Checked reflection failures are rethrown
 * undeclared through sneakyThrow, and errors pass through unchanged.
 */
package com.samsung.android.spen.libsdl;

import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.spen.libinterface.InputMethodManagerInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdlInputMethodManager implements InputMethodManagerInterface {

    /**
     * Receiver for every reflective call; if it is null, invoke throws NullPointerException.
     */
    InputMethodManager instance = null;

    public SdlInputMethodManager(InputMethodManager object) {
        instance = object;
    }

    @Override
    public boolean isInputMethodShown() {
        try {
            // Looked up on InputMethodManager itself, while the other two methods look up on the
            // runtime class of instance.
            Method method = InputMethodManager.class.getMethod("isInputMethodShown");
            return (Boolean) method.invoke(instance);
        } catch (NoSuchMethodError error) {
            // NoSuchMethodError is an Error, so the Exception clause below would not catch it
            // anyway.
            throw error;
        } catch (Exception e) {
            throw sneakyThrow(e);
        } catch (Error error) {
            throw error;
        }
    }

	@Override
	public boolean isAccessoryKeyboardState() {
		Method method  = null;
		try {
			// A null parameter-type array means the method takes no arguments.
			method = instance.getClass().getMethod("isAccessoryKeyboardState", null);
		} catch (NoSuchMethodException e) {
			throw sneakyThrow(e);
		}
		try {
			return (Boolean)method.invoke(instance);
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (IllegalAccessException e) {
			throw sneakyThrow(e);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e);
		}
	}

    @Override
    public void showSoftInputUnchecked(int flags, ResultReceiver resultReceiver) {
        Method method;
        // The flags and resultReceiver arguments are passed through to the input method manager.
        Object[] params = new Object[2];
        // flags is boxed to Integer; invoke unboxes it to match the int parameter.
        params[0] = flags;
        params[1] = resultReceiver;
        try {
            method = instance.getClass().getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
            // The array is spread as the variable arguments of invoke, in the same order as the
            // parameter types.
            method.invoke(instance, params);

        } catch (NoSuchMethodError nosuchmethoderror) {
            throw nosuchmethoderror;
        } catch (InvocationTargetException exception) {
            throw sneakyThrow(exception);
        } catch (NoSuchMethodException exception) {
            throw sneakyThrow(exception);
        } catch (IllegalAccessException illegalaccesserror) {
            throw sneakyThrow(illegalaccesserror);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
