/*
 * Shows a fixed informational screen with no loading: a two-column grid of four consequences and a
 * divided vertical list of five causes, built from hard-coded texts and drawables inside a scroll
 * view that is reset to the top shortly after creation.
 */
package sollenia.ui.view.main.control.option;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sollenia.domain.entity.Cause;
import sollenia.domain.entity.Consequence;
import sollenia.ui.adapter.CausesAdapter;
import sollenia.ui.adapter.ConsequenceAdapter;
import sollenia.ui.view.BaseFragment;

import pe.gob.calmedex.sollenia.R;

public class SymptomsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout from getLayoutId and binds both lists in onCreateUiElements; nothing
        // else in the fragment changes the view afterwards.
        return onCreateUiElements(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_symptoms;
    }

    @Override
    protected View onCreateUiElements(View v) {
        // Without an attached activity the view is returned unbound, leaving both lists without
        // adapters or content.
        if (getActivity() == null) {
            return v;
        }

        final RecyclerView consequenceRv = v.findViewById(R.id.consequence_rv);
        // Two columns, so the four consequences added below form two rows.
        consequenceRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        consequenceRv.setHasFixedSize(true);
        final ConsequenceAdapter consequenceAdapter = new ConsequenceAdapter();
        consequenceAdapter.addConsequence(new Consequence(R.drawable.ic_consequence_1, "El desarrollo del cerebro"));
        consequenceAdapter.addConsequence(new Consequence(R.drawable.ic_consequence_2, "Rendimiento cognitivo"));
        consequenceAdapter.addConsequence(new Consequence(R.drawable.ic_consequence_3, "El sistema inmunológico"));
        consequenceAdapter.addConsequence(new Consequence(R.drawable.ic_consequence_4, "El crecimiento físico"));
        consequenceRv.setAdapter(consequenceAdapter);

        final RecyclerView causesRv = v.findViewById(R.id.causes_rv);
        causesRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        causesRv.setHasFixedSize(true);

        // Dividers go only between cause rows; the consequence grid has none.
        causesRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        final CausesAdapter causesAdapter = new CausesAdapter();
        causesAdapter.addCause(new Cause("Causa #1", "Pérdida de sangre (menstruación, enteroparasitosis, gastritis entre otros)." , R.drawable.ic_causes_1));
        causesAdapter.addCause(new Cause("Causa #2", "Prematuridad y bajo peso al nacer por reservas bajas." , R.drawable.ic_causes_2));
        causesAdapter.addCause(new Cause("Causa #3", "Alimentación con bajo contenido de hierro de origen animal." , R.drawable.ic_causes_3));
        causesAdapter.addCause(new Cause("Causa #4", "Malaria e infecciones crónicas." , R.drawable.ic_causes_4));
        causesAdapter.addCause(new Cause("Causa #5", "Disminución de la absorción de hierro por procesos inflamatorios intestinales." , R.drawable.ic_causes_5));
        causesRv.setAdapter(causesAdapter);

        final NestedScrollView scrollView = v.findViewById(R.id.scroll);
        // 400 ms after creation the scroll view is moved to its top, first with fullScroll and
        // then with an explicit scrollTo(0, 0).
        scrollView.postDelayed(() -> {
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.scrollTo(0, 0);
        }, 400);
        return v;
    }

    /**
     * Left empty: all binding happens in onCreateUiElements.
     */
    @Override
    protected void onSetupUiElements(View v) {

    }

    /**
     * Left empty because the content is fixed and there is nothing to reload.
     */
    @Override
    protected void refreshIfNeeded() {

    }
}
