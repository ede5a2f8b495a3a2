/*
 * Lets the user drag six text fields across an on-screen cheque and stores where they end up, in
 * millimetres, as defaults. On create, initilizeView reads the saved cheque size and field offsets
 * from SharedPreferenceSaved, multiplies them by conversion and applies them as layout margins.
 * onTouch then moves a field by rewriting its margins and, on release, copies its position into
 * that field's pair of position floats. Save divides any recorded pair by conversion, stores it
 * and closes the screen. Reset writes fixed sizes and offsets to both the layout and preferences
 * and clears the recorded pairs.
 */
package com.torlerex;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlerex.util.SharedPreferenceSaved;
import com.torlerex.util.ZoomLayout;

public class ConfigCheque extends BaseActivity implements View.OnTouchListener {
    private ScaleGestureDetector scaleGestureDetector;
    private TextView payeeName, amountWord, amountSecondWord, amountNo, date,accPayeeStatic;
    private RelativeLayout chequeLayout;
    /**
     * Offset between the raw touch point and the dragged view's margins, captured on ACTION_DOWN
     * so the view keeps the spot where it was grabbed under the finger while it moves.
     */
    private int xDelta, yDelta;
    /**
     * Raw screen position of the last accepted move; a rejected move leaves it unchanged, so the
     * next delta is measured from where the view actually is.
     */
    private float mLastTouchX, mLastTouchY;
    private ZoomLayout zoomlayout;
    private Matrix matrix = new Matrix();
    /**
     * Last dropped position of each field in pixels, taken from getX/getY. Zero means the field
     * was not dropped since the screen opened or since Reset, and savebtn skips such a pair.
     */
    private float accpayeeX, accpayeeY,payeeNmeX,payeeNmeY,amtwrdIstX,amtwrdIstY,amtwrdIIndX,amtwrdIIndY,dateX,dateY,amtFigX,amtFigY;
    float dX, dY;
    /**
     * Stored values are treated as millimetres; every layout size or margin is the stored value
     * times this factor, truncated to int.
     */
    float conversion=2.8346472f;  // 1mm==2.8346472pt


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_cheque);
        initilizeView();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.config, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.miReset:
             resetConfig();
                break;
            case R.id.miSave:
                savebtn();
                break;
            default:
                // do nothing
                break;
        }
        // Both menu cases fall through to the superclass call, so its result is what is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("first pos: ", amountNo.getX()+"----"+amountNo.getY());

        // Runs on every start, after the margins set in initilizeView; the two log calls around it
        // record amountNo's position before and after.
        zoomlayout.changeParams(2.7537518f,0,0);
        Log.e("first pos: ", amountNo.getX()+"----"+amountNo.getY());

    }

    /**
     * Converts each recorded pixel position back to millimetres, stores it, then closes the
     * screen. For example, a drop at getX 73 stores 73 / 2.8346472, about 25.75. A pair is written
     * only when its X is above zero, so undropped fields keep their earlier stored value, and the
     * Y value is written or skipped together with X.
     */
    private void savebtn() {

        if(accpayeeX>0.0f){
            SharedPreferenceSaved.SetdefaultaaccpayeeXpos(this,accpayeeX/conversion);
            SharedPreferenceSaved.SetdefaultaaccpayeeYpos(this,accpayeeY/conversion);
        }

        if(payeeNmeX>0.0f){
            SharedPreferenceSaved.SetdefaultpayenameXpos(this,payeeNmeX/conversion);
            SharedPreferenceSaved.SetdefaultpayenameYpos(this,payeeNmeY/conversion);
        }

        if(amtwrdIstX>0.0f){
            SharedPreferenceSaved.SetdefaultamtwrdfirstXpos(this,amtwrdIstX/conversion);
            SharedPreferenceSaved.SetdefaultamtwrdfirstYpos(this,amtwrdIstY/conversion);
        }

        if(amtwrdIIndX>0.0f){
            SharedPreferenceSaved.SetdefaultamtwrdsecondXpos(this,amtwrdIIndX/conversion);
            SharedPreferenceSaved.SetdefaultamtwrdsecondYpos(this,amtwrdIIndY/conversion);
        }

        if(amtFigX>0.0f){
            SharedPreferenceSaved.SetdefaultamtfigXpos(this,amtFigX/conversion);
            SharedPreferenceSaved.SetdefaultamtfigYpos(this,amtFigY/conversion);
        }

        if(dateX>0.0f){
            SharedPreferenceSaved.SetdefaultdateXpos(this,dateX/conversion);
            SharedPreferenceSaved.SetdefaultdateYpos(this,dateY/conversion);
        }

        // Runs whether or not anything was written, so Save always leaves the screen.
        finish();
    }

    /**
     * Finds the six draggable TextViews, routes their touches to onTouch, sizes the cheque and
     * places each field from stored millimetre values. Each value is multiplied by conversion and
     * truncated, so a stored 26 becomes a margin of 73.
     */
    private void initilizeView() {

        chequeLayout = findViewById(R.id.cheque_layout);
        payeeName = findViewById(R.id.pyee_name);
        date = findViewById(R.id.chq_date);
        amountWord = findViewById(R.id.amount_words);
        amountSecondWord = findViewById(R.id.amount_second_words);
        amountNo = findViewById(R.id.amount_no);
        accPayeeStatic=findViewById(R.id.acc_payee_static);

        payeeName.setOnTouchListener(this);
        date.setOnTouchListener(this);
        amountWord.setOnTouchListener(this);
        amountSecondWord.setOnTouchListener(this);
        amountNo.setOnTouchListener(this);
        accPayeeStatic.setOnTouchListener(this);

        setFont();
        //setting the cheque width and height
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (SharedPreferenceSaved.Getdefaultchequewidth(this) * conversion), (int) (SharedPreferenceSaved.Getdefaultchequeheight(this) * conversion)); // Causes layout update
        // Centering keeps the cheque in the middle of its parent whatever size the stored width
        // and height give it.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        chequeLayout.setLayoutParams(params);

        //setting the text position of payee name
        RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) payeeName.getLayoutParams();
        // onTouch later rewrites these same left and top margins, so a drag starts from the stored
        // position.
        layoutParamsN.leftMargin = (int) (SharedPreferenceSaved.GetdefaultpayenameXpos(this) * conversion);
        layoutParamsN.topMargin = (int) (SharedPreferenceSaved.GetdefaultpayenameYpos(this) * conversion);
        payeeName.setLayoutParams(layoutParamsN);

        RelativeLayout.LayoutParams layoutParamsAmt = (RelativeLayout.LayoutParams) amountWord.getLayoutParams();
        layoutParamsAmt.leftMargin = (int) (SharedPreferenceSaved.GetdefaultamtwrdfirstXpos(this) * conversion);
        layoutParamsAmt.topMargin = (int) (SharedPreferenceSaved.GetdefaultamtwrdfirstYpos(this) * conversion);
        amountWord.setLayoutParams(layoutParamsAmt);

        RelativeLayout.LayoutParams layoutParamsAmtSec = (RelativeLayout.LayoutParams) amountSecondWord.getLayoutParams();
        layoutParamsAmtSec.leftMargin = (int) (SharedPreferenceSaved.GetdefaultamtwrdsecondXpos(this) * conversion);
        layoutParamsAmtSec.topMargin = (int) (SharedPreferenceSaved.GetdefaultamtwrdsecondYpos(this) * conversion);
        amountSecondWord.setLayoutParams(layoutParamsAmtSec);

        RelativeLayout.LayoutParams layoutParamsAmtNo = (RelativeLayout.LayoutParams) amountNo.getLayoutParams();
        layoutParamsAmtNo.leftMargin = (int) (SharedPreferenceSaved.GetdefaultamtfigXpos(this) * conversion);
        layoutParamsAmtNo.topMargin = (int) (SharedPreferenceSaved.GetdefaultamtfigYpos(this) * conversion);
        amountNo.setLayoutParams(layoutParamsAmtNo);

        RelativeLayout.LayoutParams layoutParamsCrossed = (RelativeLayout.LayoutParams) accPayeeStatic.getLayoutParams();
        layoutParamsCrossed.leftMargin = (int) (SharedPreferenceSaved.GetdefaultaaccpayeeXpos(this) * conversion);
        layoutParamsCrossed.topMargin = (int) (SharedPreferenceSaved.GetdefaultaaccpayeeYpos(this) * conversion);
        accPayeeStatic.setLayoutParams(layoutParamsCrossed);

        RelativeLayout.LayoutParams layoutParamsDate = (RelativeLayout.LayoutParams) date.getLayoutParams();
        layoutParamsDate.leftMargin = (int) (SharedPreferenceSaved.GetdefaultdateXpos(this) * conversion);
        layoutParamsDate.topMargin = (int) (SharedPreferenceSaved.GetdefaultdateYpos(this) * conversion);
        date.setLayoutParams(layoutParamsDate);

        zoomlayout = findViewById(R.id.zoomLayout);
        // Calls init on every touch of the zoom container and returns false, so this listener
        // never consumes the event.
        zoomlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                zoomlayout.init(ConfigCheque.this);
                return false;
            }
        });


    }


    private void setFont() {

    }

    /**
     * Restores a fixed layout and writes each value both to the views and to preferences. The
     * cheque becomes 204 by 93, which at conversion is 578 by 263 pixels.
     */
    private void resetConfig() {
        // Clearing the recorded pairs means a later Save leaves these defaults in place unless a
        // field is dragged again.
        accpayeeX=0.0f;
        accpayeeY=0.0f;

        payeeNmeX=0.0f;
        payeeNmeY=0.0f;

        amtwrdIstX=0.0f;
        amtwrdIstY=0.0f;

        amtwrdIIndX=0.0f;
        amtwrdIIndY=0.0f;

        dateX=0.0f;
        dateY=0.0f;

        amtFigX=0.0f;
        amtFigY=0.0f;

        //resetting cheque width and height
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(204*conversion), (int)(93*conversion)); // Causes layout update
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        chequeLayout.setLayoutParams(params);
        SharedPreferenceSaved.Setdefaultchequewidth(this,204.0f);
        SharedPreferenceSaved.Setdefaultchequeheight(this,93.0f);

        //resetting the text position of payee name
        RelativeLayout.LayoutParams layoutParamsN = (RelativeLayout.LayoutParams) payeeName.getLayoutParams();
        layoutParamsN.leftMargin = (int)(26*conversion);
        layoutParamsN.topMargin = (int)(25*conversion);
        payeeName.setLayoutParams(layoutParamsN);
        SharedPreferenceSaved.SetdefaultpayenameXpos(this,26.0f);
        SharedPreferenceSaved.SetdefaultpayenameYpos(this,25.0f);

        RelativeLayout.LayoutParams layoutParamsAmt = (RelativeLayout.LayoutParams) amountWord.getLayoutParams();
        layoutParamsAmt.leftMargin = (int)(32*conversion);
        layoutParamsAmt.topMargin = (int)(34*conversion);
        amountWord.setLayoutParams(layoutParamsAmt);
        SharedPreferenceSaved.SetdefaultamtwrdfirstXpos(this,32.0f);
        SharedPreferenceSaved.SetdefaultamtwrdfirstYpos(this,34.0f);

        RelativeLayout.LayoutParams layoutParamsAmtSec = (RelativeLayout.LayoutParams) amountSecondWord.getLayoutParams();
        layoutParamsAmtSec.leftMargin = (int)(15*conversion);
        layoutParamsAmtSec.topMargin = (int)(42*conversion);
        amountSecondWord.setLayoutParams(layoutParamsAmtSec);
        SharedPreferenceSaved.SetdefaultamtwrdsecondXpos(this,15.0f);
        SharedPreferenceSaved.SetdefaultamtwrdsecondYpos(this,42.0f);

        RelativeLayout.LayoutParams layoutParamsAmtNo = (RelativeLayout.LayoutParams) amountNo.getLayoutParams();
        layoutParamsAmtNo.leftMargin = (int)(162*conversion);
        layoutParamsAmtNo.topMargin = (int)(42*conversion);
        amountNo.setLayoutParams(layoutParamsAmtNo);
        SharedPreferenceSaved.SetdefaultamtfigXpos(this,162.0f);
        SharedPreferenceSaved.SetdefaultamtfigYpos(this,42.0f);

        RelativeLayout.LayoutParams layoutParamsCrossed = (RelativeLayout.LayoutParams) accPayeeStatic.getLayoutParams();
        layoutParamsCrossed.leftMargin = (int)(59*conversion);
        layoutParamsCrossed.topMargin = (int)(8*conversion);
        accPayeeStatic.setLayoutParams(layoutParamsCrossed);
        SharedPreferenceSaved.SetdefaultaaccpayeeXpos(this,59.0f);
        SharedPreferenceSaved.SetdefaultaaccpayeeYpos(this,8.0f);

        RelativeLayout.LayoutParams layoutParamsDate = (RelativeLayout.LayoutParams) date.getLayoutParams();
        // 149.5 times conversion is about 423.78 and truncates to a 423 margin, while the stored
        // value keeps the half millimetre.
        layoutParamsDate.leftMargin = (int)(149.5f*conversion);
        layoutParamsDate.topMargin = (int)(15*conversion);
        date.setLayoutParams(layoutParamsDate);
        SharedPreferenceSaved.SetdefaultdateXpos(this,149.5f);
        SharedPreferenceSaved.SetdefaultdateYpos(this,15.0f);

    }

    /**
     * Drags a field by rewriting its margins from raw screen coordinates, which do not shift as
     * the view itself moves. Returning true consumes each event; a view that returns true for
     * ACTION_DOWN goes on to receive the MOVE and UP events of the same gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        // Masking strips the pointer index bits; a second finger arrives as ACTION_POINTER_DOWN or
        // ACTION_POINTER_UP, which none of these cases handle.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Example: a touch at raw X 300 on a field with leftMargin 73 gives xDelta 227, so
                // a later move to raw X 310 sets leftMargin 83.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;

                mLastTouchX =X;
                mLastTouchY =Y;

                break;
            case MotionEvent.ACTION_UP:

                // Only the released view's pair is updated; the other pairs keep their last
                // values.
                if (view.getId() == R.id.acc_payee_static) {
                    accpayeeX=view.getX();
                    accpayeeY=view.getY();
                }else if(view.getId() == R.id.pyee_name){
                    payeeNmeX=view.getX();
                    payeeNmeY=view.getY();
                }else if(view.getId()==R.id.amount_words){
                    amtwrdIstX=view.getX();
                    amtwrdIstY=view.getY();
                }else if(view.getId()==R.id.amount_second_words){
                    amtwrdIIndX=view.getX();
                    amtwrdIIndY=view.getY();
                }else if(view.getId()==R.id.chq_date){
                    dateX=view.getX();
                    dateY=view.getY();
                }else if(view.getId()==R.id.amount_no){
                    amtFigX=view.getX();
                    amtFigY=view.getY();
                }

                  // Shown on every release, including a tap that moved nothing.
                  Toast.makeText(this, "thanks for new location!", Toast.LENGTH_SHORT).show();

                break;
            case MotionEvent.ACTION_MOVE:

                // Float raw coordinates are used for the bounds test, while the new margins below
                // use the int X and Y taken at the top.
                final float x = event.getRawX();
                final float y = event.getRawY();

                // Calculate the distance moved
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;

                // Define a new bounding rectangle for our restrained view to find itself in
                final Rect drawableRect = new Rect(0, 0, chequeLayout.getWidth(), chequeLayout.getHeight());

                // If we've gone out of bounds, deny this move and keep the view
                // in the previous location and refresh.
                if (!drawableRect.contains(
                        (int) (view.getX() + dx), (int) (view.getY() + dy),
                        (int) (view.getX() + dx) + view.getWidth(), (int) (view.getY() + dy) + view.getHeight()
                )) {
                    // Leaving without updating mLastTouchX/Y keeps the last accepted point, so
                    // dragging resumes once the finger comes back within range.
                    Log.e("break", String.format(
                            "OOB @ %d, %d - %d, %d",
                            (int) (view.getX() + dx), (int) (view.getY() + dy),
                            (int) (view.getX() + dx) + view.getWidth(), (int) (view.getY() + dy) + view.getHeight()
                    ));
                    break;
                }

                // If we've reached here, it's safe to accept this move to a new location
                mLastTouchX = x;
                mLastTouchY = y;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        view.getLayoutParams();

                // The margin comes from the DOWN offset rather than from summing dx, so each move
                // lands exactly under the finger and no rounding builds up across moves.
                layoutParams.leftMargin = X - xDelta;
                layoutParams.topMargin = Y - yDelta;
                // Zeroing right and bottom margins leaves left and top as the only offsets
                // applied.
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                view.setLayoutParams(layoutParams);
                Log.e("pos: ", view.getX()+"----"+view.getY());
                break;
        }
        // Runs after every event, whichever case ran, including a rejected move.
        chequeLayout.invalidate();
        return true;
    }
}
