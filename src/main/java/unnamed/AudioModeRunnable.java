/*
 * Deferred task that applies the chosen handset audio mode, stores the settings, then redraws the
 * settings page so its checkbox matches.
 */
package unnamed;

class AudioModeRunnable implements Runnable
{
	final SettingsPage page;
	final AppSettings audioSettings;
	final boolean silent;
	AudioModeRunnable(SettingsPage page, AppSettings settings2, boolean silent) {
		this.page=page;
		audioSettings=settings2;
		this.silent=silent;
	}

	@Override
	public void run() {
		SettingsPage.applyAudioMode(page.activity,audioSettings,silent);
		audioSettings.save(page.context);
		page.refreshBindings();
	}
}
