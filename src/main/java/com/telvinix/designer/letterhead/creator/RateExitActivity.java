package com.telvinix.designer.letterhead.creator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telvinix.designer.letterhead.creator.Util.EUGeneralHelper;

/**
 * Shown on back from Home: rate now opens the store page for this package, exit closes the app and
 * back returns to Home.
 */
public class RateExitActivity extends BaseActivity implements View.OnClickListener {

    ImageView back;
    Button btn_rate_now, btn_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_exit);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        btn_rate_now = findViewById(R.id.btn_rate_now);
        btn_rate_now.setOnClickListener(this);

        btn_exit = findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.btn_rate_now:
                try {
                    Uri uri = Uri.parse(EUGeneralHelper.rate_url + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_exit:
                // Closes every screen of the app's task, Home included.
                finishAffinity();
                break;
        }
    }
}
