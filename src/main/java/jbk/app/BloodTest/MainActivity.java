/*
 * Splash screen that starts the mobile ads SDK, keeps a launch counter in Config, and then calls
 * the inherited startApp with the progress bar. When onAdEnd fires, appStart copies the bundled
 * BloodTest.db asset over the app's database file, but only if the stored version differs from
 * PR.version. It then opens BloodTestActivity with a fade.
 */
package jbk.app.BloodTest;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jbk.app.Utils.JBLoadingAdActivity;

public class  MainActivity extends JBLoadingAdActivity {

    boolean bExit = false;

    public void appStart() {

        final Config _config = new Config(MainActivity.this);

        // The copy only runs when the version stored in Config differs from PR.version. On a
        // match, the existing database file is kept as it is.
        if (_config.getVersion() != PR.version) {

            BloodDataMgr _mgr = new BloodDataMgr(MainActivity.this);
            _mgr.getCategoryData();

            // Replaces the database file with the asset copy after the BloodDataMgr call above.
            copydb(this);
        }

        Intent intent = new Intent(this, BloodTestActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final Config _config = new Config(MainActivity.this);
        // Once FLAG_REVIEW_END is 1 the counter is never touched again. Before that it cycles
        // through 0, 1, 2, 3: a stored 2 becomes 3, and a stored 3 goes back to 0.
        if(_config.getFlagData(Config.FLAG_REVIEW_END, 0) != 1) {
            int _cnt = _config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, 0);
            if (_cnt < 3) {
                _cnt += 1;
                _config.setFlagData(Config.FLAG_APP_EXCUTE_CNT, _cnt);
            } else {
                _config.setFlagData(Config.FLAG_APP_EXCUTE_CNT, 0);
            }
        }

        final ProgressBar _pb = findViewById(R.id.progressBar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.parseColor("#26A0BF"));
        }

        // Gives the progress bar and the value 100 to the base class. onAdEnd below is the
        // callback that leads on to appStart.
        startApp(_pb, 100);
    }

    @Override
    public void onAdEnd () {
        appStart();
    }

    private void copydb(Activity activity) {
        AssetManager manager = activity.getAssets();
        File folder = activity.getDatabasePath("BloodTest.db");
        InputStream inputStream = null;
        try {
            inputStream = manager.open("BloodTest.db");
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            // An existing database file is deleted and recreated, so nothing of the old content
            // survives the copy.
            if (folder.exists()) {
                folder.delete();
                folder.createNewFile();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(folder);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[1024];
            int read = 0;

            // Copies in 1024-byte chunks and writes only the count actually read, so the last
            // partial chunk is not padded.
            while ((read = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
                bufferedOutputStream.write(buffer, 0, read);
            }

            bufferedOutputStream.flush();
            fileOutputStream.close();
            bufferedOutputStream.close();
            inputStream.close();
            bufferedInputStream.close();

        } catch (IOException e) {
            // On failure the error is only printed, and appStart still goes on to open
            // BloodTestActivity.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
           bExit = true;
        }

        // Back presses still reach the default handling after the flag is set.
        return super.onKeyDown(keyCode, event);
    }
}
