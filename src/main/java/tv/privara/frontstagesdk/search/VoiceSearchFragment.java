/*
 * Runs the system speech recognizer with the free-form language model from a fragment that has no
 * view. The first phrase it returns is typed into the focused input and submitted, but only if
 * that input is a search field. The text is set and submitted on the Gdx thread. Afterwards, and
 * also when no recognizer exists, the activity's resetVoiceSearchInput is called.
 */
package tv.privara.frontstagesdk.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

import tv.privara.frontstagesdk.SnowflakeActivity;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.input.edittext.Inputable;

/**
 * Headless fragment that asks the system speech recognizer for a search phrase and submits the
 * best match in the focused search field. It removes itself once the recognizer answers.
 */
public class VoiceSearchFragment extends Fragment {

    public static final String TAG = "VoiceSearchFragment";
    /**
     * Used to tell the recognizer's answer apart from other activity results.
     */
    private static final int REQUEST_SPEECH = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recognizer is started only on first creation, so a fragment restored from saved
        // state does not start a second one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            try {
                startActivityForResult(intent, REQUEST_SPEECH);
            } catch (ActivityNotFoundException e) {
                // No recognizer can answer, so the voice input is reset right away instead of
                // waiting for a result.
                Log.w(Logger.UI, "No speech recognizer", e);
                ((SnowflakeActivity) getActivity()).resetVoiceSearchInput();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes return without resetting the voice input.
        if (requestCode != REQUEST_SPEECH)
            return;
        // A cancelled recognition or an answer without data skips the query but still reaches the
        // reset at the end.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // The recognizer lists its matches best first, so the first one is taken.
                final String query = results.get(0);
                // Input fields are touched only on the Gdx thread, which is why the query is
                // posted there.
                GdxHelper.runOnGdxThread(new Runnable() {
                    @Override
                    public void run() {
                        Inputable inputable = InputManager.getInstance().getInputable();
                        // If there is no focused input, or it is not a search field, the phrase is
                        // dropped.
                        if (inputable != null && inputable.forSearch()) {
                            inputable.setInputtedText(query);
                            // directSubmit submits the field as if the user had confirmed the
                            // text.
                            InputManager.getInstance().directSubmit(inputable);
                        }
                    }
                });
            }
        }
        ((SnowflakeActivity) getActivity()).resetVoiceSearchInput();
    }
}
