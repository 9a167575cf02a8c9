/*
 * Checks DetailCenterActivity, both when opened from the appointments tab and when started
 * directly with a CODE_CENTER_EX extra. The first test follows the intent that the tab starts and
 * checks the center details. It then exercises the navigate button, first with no maps app able to
 * handle it and then with one registered on the shadow package manager, followed by the phone row
 * and the emergency and urgency info dialogs. The second test covers a center with two phones that
 * asks which to dial, a center without coordinates, and an unknown code whose error snackbar
 * offers a retry.
 */
package sollenia.appt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sollenia.JobTestBase;
import sollenia.ui.view.center.DetailCenterActivity;

import pe.gob.calmedex.sollenia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sollenia.appt.ApptJobsTest.dialogMessage;
import static sollenia.appt.ApptJobsTest.nextStarted;
import static sollenia.appt.ApptJobsTest.openApptsTab;
import static sollenia.appt.ApptJobsTest.snackbar;
import static sollenia.appt.ApptJobsTest.snackbarView;
import static sollenia.appt.ApptJobsTest.waitForCards;

/** J7: the center detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CenterJobTest extends JobTestBase {

    @Test
    public void centerDetailFromApptsTab() throws Exception {
        Activity main = openApptsTab("1", "45873216", "14/07/1988");
        waitForCards(main, 5);
        main.findViewById(R.id.center_name_ll).performClick();
        Intent intent = nextStarted();
        Activity center = Robolectric.buildActivity(DetailCenterActivity.class, intent).setup().get();
        // The activity loads the center asynchronously, so the wait ends only once the name is
        // shown.
        waitFor(() -> text(center, R.id.center_name_tv).equals("HOSPITAL BASE CUSCO"));

        assertEquals(View.VISIBLE, center.findViewById(R.id.photo_iv).getVisibility());
        // hasController shows that an image request was attached to the view, not that the image
        // loaded.
        assertTrue(((SimpleDraweeView) center.findViewById(R.id.photo_iv)).hasController());
        assertEquals("Av. de la Cultura 1400, Wanchaq, Cusco", text(center, R.id.center_address_tv));
        // The phone list is joined with ", ", so a single phone keeps a trailing separator.
        assertEquals("084234567, ", text(center, R.id.phone_tv));
        assertEquals("Abierto 24 horas", text(center, R.id.emergency_sub_tv));
        assertEquals("No disponible", text(center, R.id.urgency_sub_tv));
        for (int row : new int[]{R.id.phone_rl, R.id.emergency_rl, R.id.urgency_rl}) {
            assertEquals(View.VISIBLE, center.findViewById(row).getVisibility());
        }

        center.findViewById(R.id.navigate_fab).performClick();
        // While no activity can handle the navigation intent, a toast is shown and nothing is
        // started.
        assertEquals("No se encontró una aplicación de mapas.", ShadowToast.getTextOfLatestToast());
        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=-13.5226,-71.9589&mode=d"))
                .setPackage("com.google.android.apps.maps");
        ResolveInfo mapsApp = new ResolveInfo();
        mapsApp.activityInfo = new android.content.pm.ActivityInfo();
        mapsApp.activityInfo.packageName = "com.google.android.apps.maps";
        mapsApp.activityInfo.name = "MapsActivity";
        // An activity is registered for exactly this intent, so the next click must resolve it and
        // start a view intent with the same navigation URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(maps, mapsApp);
        center.findViewById(R.id.navigate_fab).performClick();
        assertEquals(maps.getData(), nextStarted().getData());

        center.findViewById(R.id.phone_rl).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // With a single phone the row dials at once through ACTION_DIAL, with no selector.
        assertEquals("tel:084234567", dial.getDataString());

        center.findViewById(R.id.emergency_rl).performClick();
        assertTrue(dialogMessage().startsWith("Emergencia: Disponible en este centro."));
        center.findViewById(R.id.urgency_rl).performClick();
        assertTrue(dialogMessage().startsWith("Urgencia: No disponible en este centro."));
    }

    @Test
    public void phoneCoordinateAndUnknownCenterRules() throws Exception {
        Activity lima = openCenter("403");
        // This center has two phones, so the row opens a two-entry selector; picking index 1 dials
        // the second number.
        assertTrue(text(lima, R.id.phone_tv).matches("\\S+, \\S+"));
        lima.findViewById(R.id.phone_rl).performClick();
        AlertDialog selector = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, selector.getListView().getAdapter().getCount());
        shadowOf(selector.getListView()).performItemClick(1);
        assertEquals("tel:014112001", nextStarted().getDataString());

        Activity juliaca = openCenter("618");
        juliaca.findViewById(R.id.navigate_fab).performClick();
        // Without coordinates the app shows a snackbar and starts nothing.
        waitFor(() -> "No tiene coordenadas disponibles.".equals(snackbar(juliaca)));
        assertNull(nextStarted());

        Activity unknown = Robolectric.buildActivity(DetailCenterActivity.class,
                new Intent().putExtra(DetailCenterActivity.CODE_CENTER_EX, "999")).setup().get();
        waitFor(() -> snackbar(unknown) != null);
        assertEquals("No se pudo cargar la información de su centro asistencial", snackbar(unknown));
        TextView bar = snackbarView(unknown);
        unknown.findViewById(R.id.snackbar_action).performClick();
        // The retry action must bring a new snackbar view; it is compared by identity with the old
        // one to tell the two apart.
        waitFor(() -> snackbarView(unknown) != bar && snackbar(unknown) != null);
    }

    static Activity openCenter(String code) throws Exception {
        Activity center = Robolectric.buildActivity(DetailCenterActivity.class,
                new Intent().putExtra(DetailCenterActivity.CODE_CENTER_EX, code)).setup().get();
        // Both conditions are needed: the progress view gone and a non-empty name mean loading
        // finished successfully.
        waitFor(() -> center.findViewById(R.id.progress_b).getVisibility() == View.GONE
                && text(center, R.id.center_name_tv).length() > 0);
        return center;
    }
}
