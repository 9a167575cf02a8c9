/*
 * Runs a treatment screen with four parts: three sections that open and close when their titles
 * are tapped, a drop calculator fed by the anemia choice and the typed weight, a history list
 * reloaded on every resume, and a six-step illustrated pager. Both background jobs get their use
 * cases from MyControlsInjector, run on the io scheduler and report back on the main thread. Each
 * job gets its own CompositeDisposable inside viewDisposables, so onDestroyView can cancel
 * whatever is still pending. The user and center code come from the arguments set in newInstance,
 * and only the history load reads them.
 */
package sollenia.ui.view.main.control.option;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import sollenia.di.dependency.MyControlsInjector;
import sollenia.domain.MyCallback;
import sollenia.domain.constant.Anemia;
import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.HistoryHe;
import sollenia.domain.usecase.CalculateDropsUseCase;
import sollenia.domain.usecase.GetHistoryHeUseCase;
import sollenia.ui.adapter.HistoryHeAdapter;
import sollenia.ui.adapter.NutriCalmeDexPagerAdapter;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.helper.StepperPageTransformer;
import sollenia.ui.view.BaseFragment;
import sollenia.ui.widget.CircleIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pe.gob.calmedex.sollenia.R;

public class TreatmentFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = TreatmentFragment.class.getSimpleName();
    /**
     * Argument keys are prefixed with the class's simple name; for example, the center code key is
     * that name followed by #CENTER_CODE.
     */
    public static final String KEY_USER_ASSOC = TAG + "#KEY_USER_ASSOC";
    public static final String KEY_CENTER_CODE = TAG + "#CENTER_CODE";

    private TextView resultTv;
    private TextView seeMoreTv;
    private RadioButton hasNotAnemiaRb;
    private AppCompatButton calculateB;

    /**
     * Collapsible section bodies; onClick shows or hides each one when its matching title is
     * tapped.
     */
    private ConstraintLayout content1Cl;
    private ConstraintLayout content2Cl;
    private ConstraintLayout content3Cl;

    /**
     * Section titles also store their open state in their content description, where "1" means
     * open.
     */
    private TextView titleOption1;
    private TextView titleOption2;
    private TextView titleOption3;

    private TextInputEditText weightEt;
    private RecyclerView historyRv;
    private ViewPager stepperViewP;

    /**
     * Holds each load and calculation started for the views; cleared when the views go.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();

    /**
     * Stores the associate user and center code in the arguments bundle so getHistoryHeAsync can
     * read them back; if the user is absent, the history load is skipped.
     */
    public static TreatmentFragment newInstance(AssociateUser associateUser, int centerCode) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_USER_ASSOC, associateUser);
        args.putInt(KEY_CENTER_CODE, centerCode);

        TreatmentFragment fragment = new TreatmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        // onCreateUiElements binds the fields and then calls onSetupUiElements, so every field is
        // set before any listener uses it.
        View v = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        return onCreateUiElements(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_traitement;
    }

    @Override
    protected void refreshIfNeeded() {
        // Sin implementar
    }

    @Override
    protected View onCreateUiElements(View v) {

        historyRv = v.findViewById(R.id.history_he);
        calculateB = v.findViewById(R.id.calculate_b);
        resultTv = v.findViewById(R.id.result_tv);
        seeMoreTv = v.findViewById(R.id.see_more_tv);

        hasNotAnemiaRb = v.findViewById(R.id.has_not_anemia_rb);

        content1Cl = v.findViewById(R.id.content_one);
        content2Cl = v.findViewById(R.id.content_two);
        content3Cl = v.findViewById(R.id.content_three);

        titleOption1 = v.findViewById(R.id.title_option_one);
        titleOption2 = v.findViewById(R.id.title_option_two);
        titleOption3 = v.findViewById(R.id.title_option_three);

        weightEt = v.findViewById(R.id.weight_et);

        stepperViewP = v.findViewById(R.id.stepper_vp);

        // Setup must come after the findViewById calls above, because it uses these fields right
        // away.
        onSetupUiElements(v);

        return v;
    }

    @Override
    protected void onSetupUiElements(View v) {

        titleOption1.setOnClickListener(this);
        titleOption2.setOnClickListener(this);
        titleOption3.setOnClickListener(this);

        // Reads the message that the last successful calculation saved in this view's content
        // description; if nothing is saved yet, it shows a notice instead.
        seeMoreTv.setOnClickListener(view -> {
            CharSequence value = seeMoreTv.getContentDescription();
            if (value != null && value.length() > 0) {
                AlertDialogHelper.showDialog(getActivity(), "Cálculo de Dosis", seeMoreTv.getContentDescription().toString().trim());
            } else {
                AlertDialogHelper.showDialog(getActivity(), "No ha generado ningún calculo.");
            }
        });

        calculateB.setOnClickListener(view -> {
            // Each tap gets its own composite, registered in viewDisposables, so destroying the
            // view cancels a calculation that is still running.
            CompositeDisposable calculateDisposable = new CompositeDisposable();
            viewDisposables.add(calculateDisposable);
            // The button stays disabled until the result callback enables it again, which blocks a
            // second calculation while one is pending.
            calculateB.setEnabled(false);
            calculateB.setText(R.string.calculating);

            CalculateDropsUseCase.Input inputs = new CalculateDropsUseCase.Input();
            // Anemia is sent as "0" when the no-anemia option is checked and as "1" otherwise; the
            // weight is sent as the raw typed text.
            inputs.setAnemiaValue(hasNotAnemiaRb.isChecked() ? "0" : "1");
            inputs.setWeight(weightEt.getText().toString());

            // This subscribe gets either an output or a throwable; both paths restore the button,
            // and only success replaces the saved message.
            calculateDisposable.add(MyControlsInjector.newInstance(getActivity()).provideControlModule()
                    .provideCalculateDropsUseCase()
                    .execute(inputs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((output, throwable) -> {
                        // Disposing here releases this tap's subscription once it has delivered
                        // its result.
                        calculateDisposable.dispose();
                        calculateB.setEnabled(true);
                        calculateB.setText(R.string.calculate);

                        if (throwable == null) {
                            AlertDialogHelper.showDialog(getActivity(), "Cálculo de dosis", output.getDropsResultMessage());
                            resultTv.setText(R.string.success);
                            // Saved for the see-more dialog; on error, the earlier message stays
                            // in place.
                            seeMoreTv.setContentDescription(output.getDropsResultMessage());
                        } else {
                            resultTv.setText(R.string.error_calc);
                        }
                    }));
        });

        // Vertical list; setHasFixedSize tells RecyclerView that changes to its content do not
        // change its own size.
        historyRv.setHasFixedSize(true);
        historyRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The message and image arrays both have six entries in matching order, one pair per step
        // page.
        String[] stepperMessages = {
                "Lavarse las manos.",
                "Separar cucharadas de comida.",
                "Abrir el sobre.",
                "Echar el contenido del sobre en las 2 cucharadas separadas.",
                "Mezclar bien la comida con los micronutrientes.",
                "Darle de comer a la Niña o Niño la mezcla, luego continuar con el resto de la comida."
        };

        int[] stepperImages = {
                R.drawable.ic_step_1,
                R.drawable.ic_step_2,
                R.drawable.ic_step_3,
                R.drawable.ic_step_4,
                R.drawable.ic_step_5,
                R.drawable.ic_step_6,
        };

        stepperViewP.setAdapter(new NutriCalmeDexPagerAdapter(stepperMessages, stepperImages));
        stepperViewP.setPageTransformer(true, new StepperPageTransformer());

        CircleIndicator circleIndicator = v.findViewById(R.id.indicator_ci);
        // The indicator follows the pages of the stepper pager.
        circleIndicator.setViewPager(stepperViewP);
    }

    @Override
    public void onResume() {
        // History reloads on every resume, not only the first, so it also refreshes after the user
        // returns from another screen.
        super.onResume();
        getHistories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses clear rather than dispose: it cancels pending jobs whose callbacks would touch
        // released views, yet leaves the composite usable when the view is created again.
        viewDisposables.clear();
    }

    @Override
    public void onClick(View view) {

        // A title whose content description is anything other than "1", including its starting
        // value from the layout, counts as closed, so the first tap opens it; the arrow points up
        // while the section is open.
        if (view.equals(titleOption1)) {

            boolean openShow = !"1".equals(titleOption1.getContentDescription().toString());
            content1Cl.setVisibility(openShow ? View.VISIBLE : View.GONE);
            titleOption1.setContentDescription(openShow ? "1" : "0");
            titleOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    openShow ? R.drawable.ic_arrow_up_black :
                            R.drawable.ic_arrow_down_black, 0);

        } else if (view.equals(titleOption2)) {

            boolean openShow = !"1".equals(titleOption2.getContentDescription().toString());
            content2Cl.setVisibility(openShow ? View.VISIBLE : View.GONE);
            titleOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    openShow ? R.drawable.ic_arrow_up_black :
                            R.drawable.ic_arrow_down_black, 0);
            titleOption2.setContentDescription(openShow ? "1" : "0");

            // Opening or closing the weight section moves focus to the weight field.
            weightEt.requestFocus();
        } else if (view.equals(titleOption3)) {

            boolean openShow = !"1".equals(titleOption3.getContentDescription().toString());
            content3Cl.setVisibility(openShow ? View.VISIBLE : View.GONE);
            titleOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    openShow ? R.drawable.ic_arrow_up_black :
                            R.drawable.ic_arrow_down_black, 0);
            titleOption3.setContentDescription(openShow ? "1" : "0");

        }
    }

    /**
     * Wraps one history load in its own composite under viewDisposables; the callback disposes
     * that composite after it delivers.
     */
    private void getHistories() {
        CompositeDisposable getHistoryDisposable = new CompositeDisposable();
        viewDisposables.add(getHistoryDisposable);
        Disposable d = getHistoryHeAsync(historyHeList -> {
            getHistoryDisposable.dispose();
            // The adapter is created on the first load only; later resumes pass the new list to
            // addHistories on the existing adapter.
            if (historyRv.getAdapter() == null) {
                HistoryHeAdapter historyHeAdapter = new HistoryHeAdapter(HistoryHeAdapter.VIEW_FOR_TRAITEMENT);
                historyHeAdapter.addHistories(historyHeList);
                historyRv.setAdapter(historyHeAdapter);
            } else {
                ((HistoryHeAdapter) historyRv.getAdapter()).addHistories(historyHeList);
            }
        });
        // A null Disposable means the load never started, because the activity, the arguments or
        // the user was missing.
        if (d != null) {
            getHistoryDisposable.add(d);
        }
    }

    private Disposable getHistoryHeAsync(final MyCallback<List<HistoryHe>> call) {
        // Returns null without subscribing when there is no activity or no arguments, and again
        // below when the user is missing.
        if (getActivity() == null || getArguments() == null) {
            return null;
        }

        AssociateUser user = (AssociateUser) getArguments().getSerializable(KEY_USER_ASSOC);
        // Bundle.getInt returns 0 if this key was never stored.
        int centerCode = getArguments().getInt(KEY_CENTER_CODE);

        if (user == null) {
            return null;
        }

        GetHistoryHeUseCase.Input input = new GetHistoryHeUseCase.Input();
        // Doc type and center code are sent as strings; for example, center code 12 becomes "12".
        input.setDocType(String.valueOf(user.getDocType()));
        input.setDocNumber(user.getDocNumber());
        input.setBornDate(user.getBornDate());
        input.setGender(user.getGender());
        // Marks the query as a request for treatment history.
        input.setOption(Anemia.Options.TREATMENT.getValue());
        input.setCenterCode(String.valueOf(centerCode));

        // Errors appear only as a dialog, and the list is left unchanged.
        return MyControlsInjector.newInstance(getActivity()).provideControlModule()
                .provideGetHistoryHeUseCase()
                .execute(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(output -> output.getHistoryHeList())
                .subscribe(call::onCall, throwable -> AlertDialogHelper.showDialog(getActivity(), "No se pudo cargar el historial."));
    }

}
