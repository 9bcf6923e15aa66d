/*
 * Shows a six-page help carousel. onCreate fills a ViewFlipper with pages built from one template,
 * each with its own image and instruction text, and gathers six counter dots. Pages change through
 * the next and previous click handlers or through a horizontal fling seen by a GestureDetector.
 * Every path stops at the first or last page, sets the matching slide animations and then
 * recolours the dots. The launch intent must carry Open_On_Type, only the value 2 keeps the
 * never-open button, and the pages are removed again in onDestroy.
 */
package app.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.config.Base2048Activity;
import app.config.DrawableRes;
import app.config.StringResources;
import app.config.ViewIds;
import app.config.R.anim;
import app.config.R.layout;
import app.util.AppUtils;
import app.image.BitmapLoader;
import app.view.ViewTracker;

public class HelpFlipperActivity extends Base2048Activity implements GestureDetector.OnGestureListener {
    private ViewFlipper flipper;
    private GestureDetector gestureDetector;
    private Animation nextInAnimation;
    private Animation nextOutAnimation;
    private Animation prevInAnimation;
    private Animation prevOutAnimation;
    private ImageView[] counterViews;

    /**
     * Each page inflates the same layout with no parent, so the ids inside it are looked up on
     * that page. The bitmap is loaded at once and held by the page's image view.
     */
    private ViewGroup createPage(LayoutInflater inflater, int layoutId, int imageId, int textId) {

        ViewGroup page = (ViewGroup) inflater.inflate(layoutId, null);
        Bitmap bitmap = BitmapLoader.loadBitmap(this, imageId);

        ((ImageView) page.findViewById(ViewIds.flipper_1_middle_image))
                .setImageBitmap(bitmap);

        ((TextView) page.findViewById(ViewIds.text_flipper_1_top))
                .setText(getString(textId));
        return page;
    }

    private boolean isFirstPage(int displayedChild) {
        return displayedChild == 0;
    }

    /**
     * Depends on the children added in onCreate; with six pages the last index is 5.
     */
    private boolean isLastPage(int displayedChild) {
        return displayedChild == flipper.getChildCount() - 1;
    }

    /**
     * Sets every dot to gray, then the dot at displayedChild to black, so one dot is black. Dot
     * and page indexes must line up. API 21 and up use the theme overload of getDrawable.
     */
    private void updateCounters(int displayedChild) {
        for(ImageView iv : counterViews) {
            if(Build.VERSION.SDK_INT >= 21) {
                iv.setImageDrawable(getResources().getDrawable(DrawableRes.little_circle_gray, getApplicationContext().getTheme()));
            } else {
                iv.setImageDrawable(getResources().getDrawable(DrawableRes.little_circle_gray));
            }
        }
        if(Build.VERSION.SDK_INT >= 21) {
            counterViews[displayedChild].setImageDrawable(getResources().getDrawable(DrawableRes.little_circle_black, getApplicationContext().getTheme()));
        } else {
            counterViews[displayedChild].setImageDrawable(getResources().getDrawable(DrawableRes.little_circle_black));
        }

    }

    /**
     * The last-page check comes first because showNext on the last page would wrap around to the
     * first.
     */
    public void onClickGoNextButton(View next) {
        int displayedChild = flipper.getDisplayedChild();
        if(isLastPage(displayedChild)) {
            return;
        }
        flipper.setInAnimation(nextInAnimation);
        flipper.setOutAnimation(nextOutAnimation);
        flipper.showNext();
        // The index is read again after showNext so that the dots follow the page actually shown.
        displayedChild = flipper.getDisplayedChild();
        updateCounters(displayedChild);
    }

    public void onClickGoPreviousButton(View previous) {
        int displayedChild = flipper.getDisplayedChild();
        if(isFirstPage(displayedChild)) {
            return;
        }
        flipper.setInAnimation(prevInAnimation);
        flipper.setOutAnimation(prevOutAnimation);
        flipper.showPrevious();
        displayedChild = flipper.getDisplayedChild();
        updateCounters(displayedChild);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(layout.activity_help_flipper);
        // Portrait is locked on every SDK level except O.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flipper = findViewById(ViewIds.viewflipper);

        gestureDetector = new GestureDetector(this, this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The order of addView sets the page order, which must match the counterViews indexes and
        // TOTAL_NUMBER_OF_PAGES.
        flipper.addView(createPage(inflater, layout.help_flipper_template, DrawableRes.help_2048_1, StringResources.instruction_2048_1));
        flipper.addView(createPage(inflater, layout.help_flipper_template, DrawableRes.help_2048_2, StringResources.instruction_2048_2));
        flipper.addView(createPage(inflater, layout.help_flipper_template, DrawableRes.help_2048_3, StringResources.instruction_2048_3));
        flipper.addView(createPage(inflater, layout.help_flipper_template, DrawableRes.help_2048_4, StringResources.instruction_2048_4));
        flipper.addView(createPage(inflater, layout.help_flipper_template, DrawableRes.help_2048_5, StringResources.instruction_2048_5));
        flipper.addView(createPage(inflater, layout.help_flipper_template, DrawableRes.help_2048_6, StringResources.instruction_2048_6));

        // With auto-start off, pages change only through the buttons or a fling.
        flipper.setAutoStart(false);

        nextInAnimation = AnimationUtils
                .loadAnimation(this, anim.push_left_in);
        nextOutAnimation = AnimationUtils.loadAnimation(this, anim.push_left_out);
        prevInAnimation = AnimationUtils
                .loadAnimation(this, anim.push_right_in);
        prevOutAnimation = AnimationUtils.loadAnimation(this, anim.push_right_out);

        // The array is sized by TOTAL_NUMBER_OF_PAGES. A page added without raising it would make
        // updateCounters index past the array on that page.
        counterViews = new ImageView[TOTAL_NUMBER_OF_PAGES];

        counterViews[0] = findViewById(ViewIds.flipper_1_counter_1);
        counterViews[1] = findViewById(ViewIds.flipper_1_counter_2);
        counterViews[2] = findViewById(ViewIds.flipper_1_counter_3);
        counterViews[3] = findViewById(ViewIds.flipper_1_counter_4);
        counterViews[4] = findViewById(ViewIds.flipper_1_counter_5);
        counterViews[5] = findViewById(ViewIds.flipper_1_counter_6);

        final Intent launchIntent = getIntent();
        // -1 is the default for a missing extra, so a launch without Open_On_Type throws here,
        // after the pages are built.
        int openOnType = launchIntent.getIntExtra("Open_On_Type", -1);
        if(openOnType == -1) {
            throw new IllegalStateException("Open_On_Type is -1");
        }
        Typeface font = AppUtils.getTypeface(this, "fonts/fontawesome-webfont.ttf");

        ((android.widget.Button)findViewById(ViewIds.flipper_next_button)).setTypeface(font);
        ((android.widget.Button)findViewById(ViewIds.flipper_prev_button)).setTypeface(font);
        findViewById(ViewIds.flipper_close_button).setOnClickListener(new RestartClickListener(this));

        // Only Open_On_Type 2 wires the never-open button. Any other value hides it, and the null
        // check lets a layout without that button pass.
        if(openOnType == 2) {
            findViewById(ViewIds.flipper_never_open_button).setOnClickListener(
                    new HelpDismissClickListener(this, this));
        } else {
            android.widget.Button neverOpenButton = findViewById(ViewIds.flipper_never_open_button);
            if(neverOpenButton != null) {
                neverOpenButton.setVisibility(View.GONE);
            }
        }

        // The decor view goes to ViewTracker after every view and listener is in place.
        ViewTracker.getInstance(this).track(getWindow().getDecorView());
    }

    final static int TOTAL_NUMBER_OF_PAGES = 6;

    /**
     * Every activity touch goes to the detector. Of its callbacks, only onFling changes anything.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected boolean isWhiteApp() {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A null event leaves no start or end point to measure, so the fling is consumed and
        // ignored.
        if (e2 == null || e1 == null) {
            return true;
        }
        // Only horizontal travel counts. More than 80 to the right shows the previous page, and
        // more than 80 to the left shows the next. For example, x going from 300 to 200 is -100,
        // so the next page shows.
        final int deltaFling = 80;
        if ((e2.getX() - e1.getX()) > deltaFling) {
            int displayedChild = flipper.getDisplayedChild();
            if(isFirstPage(displayedChild)) {
                return true;
            }
            flipper.setInAnimation(prevInAnimation);
            flipper.setOutAnimation(prevOutAnimation);
            flipper.showPrevious();
            displayedChild = flipper.getDisplayedChild();
            updateCounters(displayedChild);
            return true;
        } else if ((e2.getX() - e1.getX()) < -deltaFling) {
            int displayedChild = flipper.getDisplayedChild();
            if(isLastPage(displayedChild)) {
                return true;
            }
            flipper.setInAnimation(nextInAnimation);
            flipper.setOutAnimation(nextOutAnimation);
            flipper.showNext();
            displayedChild = flipper.getDisplayedChild();
            updateCounters(displayedChild);
            return true;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Sends the launch intent back with result code 1, then finishes.
     */
    final void closeWithResult() {
        Intent intent = getIntent();
        setResult(1, intent);
        finish();
    }

    /**
     * The null check covers a destroy that comes before onCreate assigned the flipper.
     */
    private void clearFlipper() {
        if(flipper != null) {
            flipper.removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removing the pages drops the flipper's references to the page views and their bitmaps
        // before the activity is destroyed.
        clearFlipper();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
