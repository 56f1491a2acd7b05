package unnamed;

/**
 * Settings for VoiceChanger.voiceChangeOnFile: pitch shift in semitones and tempo change in
 * percent. rateChange is carried but not used.
 */
public class VoiceParams {
	public int pitchSemitones;
	public int tempoChange;
	public int rateChange;
}
