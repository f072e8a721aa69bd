/*
 * Stand-in for the Unity player activity: the Unity engine can't be had here, so it shows a
 * plain placeholder where the game would draw.
 */
package jdxsr.sjdzz;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Unity game");
        game.setGravity(Gravity.CENTER);
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(0xFF212121);
        setContentView(game);
    }
}
