/*
 * Six text views and the back arrow all report to the one onClick handler, which switches on the
 * tapped view's id. Back goes through onBackPressed, and each text view passes its fixed category
 * string to TemplatesScreen, which starts LetterHeadTemplates with it. No state is kept between
 * taps, so each tap starts a new design grid.
 */
package com.telvinix.designer.letterhead.creator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Letter kind picker. Each of the six choices opens the design grid with its category under
 * "Selected_Category", one of the six names LetterHeadTemplates reads.
 */
public class SelectTemp extends BaseActivity implements View.OnClickListener {

    ImageView back;
    /**
     * t1 to t6 map in order to the six category strings in onClick. The switch has no default, so
     * a click from any other view id does nothing.
     */
    TextView t1, t2, t3, t4, t5, t6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_temp);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        t1 = findViewById(R.id.t1);
        t1.setOnClickListener(this);
        t2 = findViewById(R.id.t2);
        t2.setOnClickListener(this);
        t3 = findViewById(R.id.t3);
        t3.setOnClickListener(this);
        t4 = findViewById(R.id.t4);
        t4.setOnClickListener(this);
        t5 = findViewById(R.id.t5);
        t5.setOnClickListener(this);
        t6 = findViewById(R.id.t6);
        t6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.t1:
                TemplatesScreen("BUSINESS_PROPOSAL");
                break;
            case R.id.t2:
                TemplatesScreen("BUSINESS_INQUIRY");
                break;
            case R.id.t3:
                TemplatesScreen("APPOINTMENT_LETTER");
                break;
            case R.id.t4:
                TemplatesScreen("CONTRACT_OFFER_LETTER");
                break;
            case R.id.t5:
                TemplatesScreen("THANK_YOU");
                break;
            case R.id.t6:
                TemplatesScreen("LETTERHEAD_WITHOUT_CONTENT");
                break;
        }
    }

    /**
     * Builds an explicit intent from this screen and leaves the screen open, so back from the grid
     * returns here. The category goes into the extra unchanged.
     */
    private void TemplatesScreen(String category) {
        Intent intent = new Intent(SelectTemp.this, LetterHeadTemplates.class);
        intent.putExtra("Selected_Category", category);
        startActivity(intent);
    }
}
