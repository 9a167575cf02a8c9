/*
 * Drives the references tab of MainActivity under Robolectric for a signed-in person, and checks
 * how the repository treats a service error. Each test signs in with the inherited signIn helper,
 * builds MainActivity and clicks the references tab item. It then calls waitFor until the
 * asynchronous load has put either the card pager with its page counter or the empty view on
 * screen. Views inside the pager are only read after that wait.
 */
package sollenia;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.schedulers.Schedulers;
import sollenia.data.repository.RefRepositoryImpl;
import sollenia.di.module.ReferencesModule;
import sollenia.di.module.SessionModule;
import sollenia.di.module.UserModule;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.CreateUserUseCase;
import sollenia.domain.usecase.GetRefListUseCase;
import sollenia.domain.usecase.SignInUseCase;
import sollenia.ui.view.main.MainActivity;

import pe.gob.calmedex.sollenia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11: the references tab of a signed-in person. */
@RunWith(RobolectricTestRunner.class)
public class ReferencesTest extends JobTestBase {

    @Test
    public void referencesTabShowsCardsCounterAndAppointmentInfo() throws Exception {
        signIn("1", "45873216", "14/07/1988");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.reference_id).performClick();
        // The counter is looked up inside the wait condition because it may not exist until the
        // tab has loaded; "1 de 2" means the first of two cards is shown.
        waitFor(() -> main.findViewById(R.id.ref_page_counter_tv) != null
                && "1 de 2".equals(text(main.getWindow().getDecorView(), R.id.ref_page_counter_tv)));
        TextView counter = main.findViewById(R.id.ref_page_counter_tv);

        ViewPager pager = main.findViewById(R.id.ref_pager);
        // Child 0 is taken as the first card, which holds here because the pager has just been
        // shown on page 0 with no swipe.
        View card = pager.getChildAt(0);
        assertEquals("000451", text(card, R.id.ref_number_tv));
        assertEquals("CITADO", text(card, R.id.status_tv));
        assertTrue(text(card, R.id.status_info_tv).startsWith("Su referencia fue aceptada"));
        assertEquals("HOSPITAL BASE CUSCO\nMEDICINA GENERAL", text(card, R.id.origin_tv));
        assertEquals("POLICLÍNICO CENTRAL LIMA\nCARDIOLOGÍA", text(card, R.id.destination_tv));
        // Only the shape is checked (two-digit day, two-digit month, four-digit year), not a
        // particular date.
        assertTrue(text(card, R.id.ref_date_tv).matches("\\d\\d/\\d\\d/\\d{4}"));

        // Clicking a card opens an alert dialog with the appointment details, read from the newest
        // dialog through its android.R.id.message view.
        card.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String info = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(info, info.contains("Hora: 10:40") && info.contains("DR. VARGAS LEON, CARLOS"));

        pager.setCurrentItem(1);
        // The same counter view must already read "2 de 2" right after setCurrentItem, so no wait
        // is used here.
        assertEquals("2 de 2", counter.getText().toString());

        // The current adapter is kept so the wait below can tell a fresh load, which brings a new
        // adapter, from the old one; after the reload the counter must be back on the first page.
        Object shown = pager.getAdapter();
        main.findViewById(R.id.reference_id).performClick();
        waitFor(() -> pager.getAdapter() != shown && "1 de 2".contentEquals(counter.getText()));
    }

    @Test
    public void noReferencesOrServiceErrorShowTheEmptyView() throws Exception {
        signIn("1", "70112233", "22/02/1995");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.reference_id).performClick();
        waitFor(() -> main.findViewById(R.id.empty_rl) != null
                && main.findViewById(R.id.empty_rl).getVisibility() == View.VISIBLE);

        // The service answers an unknown person with an error code, which the app lists as none.
        RefRepositoryImpl repository = (RefRepositoryImpl) ReferencesModule
                .newInstance(RuntimeEnvironment.getApplication()).provideRefRepository();
        // For a document number the service does not know, getRefList must succeed with an empty
        // list; if it failed instead, blockingGet would throw and the test would fail.
        GetRefListUseCase.RefsOutput out = repository
                .getRefList(new GetRefListUseCase.RefInputs("1", "99999999")).blockingGet();
        assertTrue(out.referenceList.isEmpty());
    }
}
