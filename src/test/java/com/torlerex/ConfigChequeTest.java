/*
 * Robolectric tests for ConfigCheque. A field is moved with synthetic touch events, saved through
 * the miSave menu item, read back through SharedPreferenceSaved, and then found at the same place
 * in the PDF that the cheque screen writes. miReset is checked to put every field back and store
 * the default positions. A two-finger pinch on the ZoomLayout is checked to scale the outline
 * evenly while a field still drags one to one. MM is the factor that links stored positions to
 * view pixels and PDF units throughout.
 */
package com.torlerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lowagie.text.pdf.PdfReader;
import com.torlerex.util.SharedPreferenceSaved;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** On a phone's screen (xxhdpi: 960 px wide here), where the 578 px outline fits whole. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class ConfigChequeTest {

    /**
     * The asserts use this factor to turn stored positions into view pixels and PDF units. The
     * views take the product cut down to an int.
     */
    private static final float MM = 2.8346472f;

    static ConfigCheque open() {
        return Robolectric.buildActivity(ConfigCheque.class).setup().get();
    }

    /** A finger drag on a field, with a frame drawn before it lifts. */
    static void drag(View field, int dx, int dy) {
        // All three events use the field's own coordinates around (100, 100), so only dx and dy
        // matter. Down and move share the same start point, so the field should move by exactly
        // that amount.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
        field.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void draggedFieldIsSavedAndPrintedAtItsNewPlace() throws Exception {
        ConfigCheque config = open();
        View payee = config.findViewById(R.id.pyee_name);
        // The payee starts at 26 by 25 in stored units, so X is (int)(26 × 2.8346472) = (int)73.70
        // = 73 px, and Y is (int)70.87 = 70 px.
        assertEquals((int) (26 * MM), payee.getX(), 0);
        assertEquals((int) (25 * MM), payee.getY(), 0);
        drag(payee, 30, 20);
        // After the drag, X is 73 + 30 = 103 px.
        assertEquals((int) (26 * MM) + 30, payee.getX(), 0);
        // Saving finishes the screen and stores each position divided back by MM, so X becomes 103
        // / 2.8346472 ≈ 36.34.
        shadowOf(config).clickMenuItem(R.id.miSave);

        assertTrue(config.isFinishing());
        float x = SharedPreferenceSaved.GetdefaultpayenameXpos(config);
        float y = SharedPreferenceSaved.GetdefaultpayenameYpos(config);
        assertEquals(((int) (26 * MM) + 30) / MM, x, 0.001);
        assertEquals(((int) (25 * MM) + 20) / MM, y, 0.001);
        // A fresh screen places the field at the stored value times MM, cut to an int, which
        // brings it back to the dragged spot.
        assertEquals((int) (x * MM), open().findViewById(R.id.pyee_name).getX(), 0);

        GenerateChequeActivity screen = CreateChequeTest.open();
        CreateChequeTest.fill(screen, "500", "Asha", "05-01-2027");
        screen.findViewById(R.id.bt_print).performClick();
        PdfReader reader = new PdfReader(CreateChequeTest.cheques(screen)[0].getPath());
        // Finds the Td position that comes just before the payee text, which is set in font F1 at
        // size 9 in page 1's content stream.
        Matcher payeeAt = Pattern.compile("([\\d.]+) ([\\d.]+) Td\\s*/F1 9 Tf\\s*\\(Asha\\)Tj").matcher(new String(reader.getPageContent(1)));
        assertTrue(payeeAt.find());
        assertEquals(x * MM, Float.parseFloat(payeeAt.group(1)), 0.01);
        // PDF y counts up from the bottom, so the asserted y is the 93-unit page height minus the
        // stored y, then times MM.
        assertEquals((93 - y) * MM, Float.parseFloat(payeeAt.group(2)), 0.01);
    }

    @Test
    public void resetPutsEveryFieldBackAndStoresTheDefaults() {
        ConfigCheque config = open();
        View payee = config.findViewById(R.id.pyee_name);
        drag(payee, 30, 20);
        drag(config.findViewById(R.id.chq_date), -20, 10);
        shadowOf(config).clickMenuItem(R.id.miReset);
        // Idling lets work that reset posted run before the positions are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals((int) (26 * MM), payee.getX(), 0);
        // The date goes back to (int)(149.5 × 2.8346472) = (int)423.78 = 423 px.
        assertEquals((int) (149.5f * MM), config.findViewById(R.id.chq_date).getX(), 0);
        // The date defaults are already in preferences after reset. The payee's are checked only
        // after the save below.
        assertEquals(149.5f, SharedPreferenceSaved.GetdefaultdateXpos(config), 0);
        assertEquals(15f, SharedPreferenceSaved.GetdefaultdateYpos(config), 0);
        shadowOf(config).clickMenuItem(R.id.miSave);
        assertEquals(26f, SharedPreferenceSaved.GetdefaultpayenameXpos(config), 0);
        assertEquals(25f, SharedPreferenceSaved.GetdefaultpayenameYpos(config), 0);
    }

    @Test
    public void pinchScalesTheOutlineAndFieldsStillDrag() {
        ConfigCheque config = open();
        View zoom = config.findViewById(R.id.zoomLayout);
        View cheque = config.findViewById(R.id.cheque_layout);
        // This is the outline's scale when the screen opens in this configuration, before any
        // pinch.
        assertEquals(2.7537518f, cheque.getScaleX(), 0);

        // Two fingers below the fields spread apart by 240 px.
        float y = zoom.getHeight() - 10;
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, y, 100));
        // The second finger comes down at index 1. The pointer index goes in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, y, 100, 860));
        // Each step moves both fingers 20 px outward, so the gap grows 800, 840 and so on up to
        // 1000, and the detector reports a growing span.
        for (int spread = 20; spread <= 120; spread += 20) {
            zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, y, 100 - spread, 860 + spread));
        }
        // The two lifts carry the fingers' last positions, so the detector sees no movement
        // between the final move and the release.
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, y, -20, 980));
        zoom.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, y, -20));
        // The test asserts only growth of more than 10%, not the exact factor the detector
        // produced.
        assertTrue(cheque.getScaleX() > 2.7537518f * 1.1f);
        assertEquals(cheque.getScaleX(), cheque.getScaleY(), 0);

        View amount = config.findViewById(R.id.amount_no);
        float before = amount.getX();
        drag(amount, -10, 0);
        // After zooming, a 10 px drag still moves the field's X by 10 in its parent's units.
        assertEquals(before - 10, amount.getX(), 0);
    }

    /**
     * Builds one pointer per x value, with ids 0, 1 and so on, all at height y. The action value
     * may already carry a pointer index.
     */
    private static MotionEvent fingers(int action, float y, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
