/*
 * Shows three level buttons for either the learn or the quiz track. It hides lock overlays up to
 * the stored progress and zooms the furthest unlocked level. The track comes from the "type"
 * intent extra and decides which Preferences counter hideUnlockGame reads, so hideUnlockGame must
 * run after every view is found. Clicks on a level image, and on the first lock, start the game
 * activity at that level; the locks for levels two and three only show a toast.
 */
package com.elnedor.aboutvehicleshindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class LevelActivity extends Activity implements View.OnClickListener {

    ImageView mHome, l1, l2, l3, ll1, ll2, ll3;
    Animation zoomAnimation;
    /**
     * Highest unlocked level for the current track, read from Preferences, which returns 1 when
     * nothing is stored.
     */
    int levelUnlocked;
    String type;

    String level;
    Preferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        preferences = Preferences.getInstance(this);
        zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom);

        type = getIntent().getStringExtra("type");

        mHome = findViewById(R.id.iv_home);

        l1 = findViewById(R.id.iv_level_one);
        l2 = findViewById(R.id.iv_level_two);
        l3 = findViewById(R.id.iv_level_three);

        ll1 = findViewById(R.id.iv_level_one_lock);
        ll2 = findViewById(R.id.iv_level_two_lock);
        ll3 = findViewById(R.id.iv_level_three_lock);

        mHome.setOnClickListener(this);
        l1.setOnClickListener(this);
        l2.setOnClickListener(this);
        l3.setOnClickListener(this);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);

        // Must stay last in onCreate because it touches the lock and level views assigned above.
        hideUnlockGame();
    }

    private void hideUnlockGame() {

        // The launching intent must carry a "type" extra: "learn" reads the easy-level counter,
        // and any other value reads the quiz counter.
        if (type.equals("learn"))
            levelUnlocked = preferences.getLevelEasy();
        else
            levelUnlocked = preferences.getLevelQuiz();

        // Only levels two and three have hideable locks, so lock[i] belongs to level i+2.
        ImageView[] lock = {ll2, ll3};
        ImageView[] level = {l1, l2, l3};

        // Hides levelUnlocked-1 locks. With 1 (fresh install) nothing is hidden. With 2, ll2 is
        // hidden. With 3, ll2 and ll3 are hidden. The two-entry lock array fits stored values from
        // 0 to 3.
        for (int i = 0; i < levelUnlocked - 1; i++) {
            lock[i].setVisibility(View.INVISIBLE);
        }
        // Zooms the highest unlocked level; with 3 that is level[2]. A stored 0 would index
        // level[-1], so it is mapped to level one.
        if (levelUnlocked == 0)
            level[levelUnlocked].startAnimation(zoomAnimation);
        else
            level[levelUnlocked - 1].startAnimation(zoomAnimation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_home:
                onBackPressed();
                break;

            case R.id.iv_level_one:
                startLevel(1);
                break;

            // Level one is always playable, so its lock image starts it like the level image does.
            case R.id.iv_level_one_lock:
                startLevel(1);
                break;

            case R.id.iv_level_two:
                startLevel(2);
                break;

            case R.id.iv_level_two_lock:
                Toast.makeText(getApplicationContext(), "अनलॉक करने के लिए पिछले स्तर को पूरा करें", Toast.LENGTH_LONG).show();
                break;

            case R.id.iv_level_three:
                startLevel(3);
                break;

            case R.id.iv_level_three_lock:
                Toast.makeText(getApplicationContext(), "अनलॉक करने के लिए पिछले स्तर को पूरा करें", Toast.LENGTH_LONG).show();
                break;

        }
    }

    private void startLevel(int level) {
        // The game receives a count of 0 and myLevel from 1 to 3. finish() removes this screen, so
        // Back from the game does not return here.
        Intent intent = new Intent(this, game.class);
        intent.putExtra("count", 0);
        intent.putExtra("myLevel", level);
        startActivity(intent);
        finish();
    }
}
