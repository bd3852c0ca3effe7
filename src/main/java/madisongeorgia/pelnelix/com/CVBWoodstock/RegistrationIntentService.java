package madisongeorgia.pelnelix.com.CVBWoodstock;

import android.app.IntentService;
import android.content.Intent;

import com.parse.ParseInstallation;

/**
 * Registers this installation with the Parse server, once Parse has been set up.
 */
public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// Runs on the service's worker thread, so the blocking save is allowed. Failures are
			// only logged, not retried.
			ParseInstallation.getCurrentInstallation().save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
