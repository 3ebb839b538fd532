package com.branotra.branotra;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * An activity's managed dialogs as Android runs them. Robolectric prepares a dialog only once,
 * when it makes it, and before the dialog's onCreate; Android runs onCreate as it makes the
 * dialog and prepares it before every show, which the screens rely on.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
	@RealObject
	private Activity activity;
	private final Map<Integer, Dialog> made = new HashMap<Integer, Dialog>();

	@Implementation
	protected void showDialog(int id) {
		showDialog(id, null);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		Dialog dialog = made.get(id);
		if (dialog == null) {
			dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog", ClassParameter.from(int.class, id));
			if (dialog == null)
				return false;
			ReflectionHelpers.callInstanceMethod(dialog, "dispatchOnCreate", ClassParameter.from(Bundle.class, null));
			made.put(id, dialog);
		}
		ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog",
				ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialog));
		dialog.show();
		return true;
	}

	@Implementation
	protected void removeDialog(int id) {
		Dialog dialog = made.remove(id);
		if (dialog != null)
			dialog.dismiss();
	}
}
