/*
 * Shows an anemia screening screen for the associated user passed in the arguments. On each resume
 * it fetches the current user, then the screening values for that user's center. It fills the
 * location, altitude, factor and age fields and the hemoglobin table from those values, and only
 * after that loads the screening history. Three titled sections expand and collapse on tap, and
 * the calculate button sends the observed hemoglobin with the loaded factor, population code and
 * pregnancy flag to the calculation use case. Each request sits in its own CompositeDisposable
 * that is also added to viewDisposables, so a finished request disposes its own container and a
 * destroyed view cancels whatever is still running.
 */
package sollenia.ui.view.main.control.option;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import sollenia.di.dependency.MyControlsInjector;
import sollenia.domain.MyCallback;
import sollenia.domain.constant.Anemia;
import sollenia.domain.entity.AssociateUser;
import sollenia.domain.entity.HistoryHe;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.CalculateHemoglobinUseCase;
import sollenia.domain.usecase.GetHistoryHeUseCase;
import sollenia.domain.usecase.GetScreeningValuesUseCase;
import sollenia.ui.adapter.HemoglobinValuesAdapter;
import sollenia.ui.adapter.HistoryHeAdapter;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.helper.TextHelper;
import sollenia.ui.view.BaseFragment;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pe.gob.calmedex.sollenia.R;

/**
 * The fragment is itself the click listener for the three section titles; the calculate button and
 * the see-more text get their own lambdas instead.
 */
public class ScreeningFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the AssociateUser; both loading methods read it
     * back and return null without starting a request when it is missing.
     */
    public static final String KEY_USER_ASSOC = "#KEY_USER_ASSOC";

    /**
     * Filled only when the screening values arrive, with the factor. Until then it keeps the int
     * default of 0, and calculate refuses to start.
     */
    private int populationCode;

    /**
     * Holds each load and calculation started for the views; cleared when the views go.
     */
    private final CompositeDisposable viewDisposables = new CompositeDisposable();

    ConstraintLayout content1Cl;
    ConstraintLayout content2Cl;
    ConstraintLayout content3Cl;
    RecyclerView hemoglobinSizeRv;

    TextView titleOption1;
    TextView titleOption2;
    TextView titleOption3;

    TextInputEditText regionEt;
    TextInputEditText provinceEt;
    TextInputEditText districtEt;
    TextInputEditText altitudeEt;

    TextInputEditText factorEt;
    TextInputEditText adjustedValEt;
    private TextInputLayout observedValTil;
    TextInputEditText ageEt;

    Switch pregnantSw;
    TextView resultTv;
    TextView seeMoreTv;
    RecyclerView screeningHeRv;

    TextView hemoglobinTv;
    TextView ageValTv;
    TextView ageTv;

    /**
     * The associated user travels as a Serializable argument, which is the only source the loaders
     * have for the born date, gender and document data.
     */
    public static ScreeningFragment newInstance(AssociateUser associateUser) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_USER_ASSOC, associateUser);
        ScreeningFragment fragment = new ScreeningFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateUiElements(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_screening;
    }

    @Override
    protected View onCreateUiElements(View v) {
        // Without an attached activity no view is looked up, so every view field stays null; the
        // inflated view is still returned so the fragment has a layout.
        if (getActivity() == null) {
            return v;
        }

        hemoglobinSizeRv = v.findViewById(R.id.hemoglobin_rv);
        hemoglobinSizeRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        hemoglobinSizeRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        hemoglobinSizeRv.setHasFixedSize(true);

        screeningHeRv = v.findViewById(R.id.screening_item_he_rv);
        screeningHeRv.setHasFixedSize(true);
        screeningHeRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        content1Cl = v.findViewById(R.id.content_one);
        content2Cl = v.findViewById(R.id.content_two);
        content3Cl = v.findViewById(R.id.content_three);
        titleOption1 = v.findViewById(R.id.title_option_one);
        titleOption2 = v.findViewById(R.id.title_option_two);
        titleOption3 = v.findViewById(R.id.title_option_three);

        titleOption1.setOnClickListener(this);
        titleOption2.setOnClickListener(this);
        titleOption3.setOnClickListener(this);

        regionEt = v.findViewById(R.id.region_et);
        provinceEt = v.findViewById(R.id.province_et);
        districtEt = v.findViewById(R.id.district_et);
        altitudeEt = v.findViewById(R.id.altitude_et);
        factorEt = v.findViewById(R.id.factor_et);
        adjustedValEt = v.findViewById(R.id.adjusted_val_et);
        observedValTil = v.findViewById(R.id.observed_val_til);
        ageEt = v.findViewById(R.id.age_et);
        pregnantSw = v.findViewById(R.id.pregnant_sw);
        resultTv = v.findViewById(R.id.result_tv);
        seeMoreTv = v.findViewById(R.id.see_more_tv);

        // A method reference passes the tapped view as the parameter, which calculateHemoglobin
        // casts to AppCompatButton in order to disable it during the request.
        v.findViewById(R.id.calculate_b).setOnClickListener(this::calculateHemoglobin);
        seeMoreTv.setOnClickListener(view -> {
            // The content description doubles as storage for the last successful result message,
            // written in calculateHemoglobin; while it is unset or empty, a notice that nothing
            // has been calculated is shown instead.
            CharSequence contentDesc = seeMoreTv.getContentDescription();
            if (contentDesc != null && contentDesc.length() > 0) {
                AlertDialogHelper.showDialog(getActivity(), "Cálculo de anemia", seeMoreTv.getContentDescription().toString().trim());
            } else {
                AlertDialogHelper.showDialog(getActivity(), "No ha generado ningún calculo.");
            }
        });
        return v;
    }

    @Override
    protected void onSetupUiElements(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh container for each resume, registered in viewDisposables so onDestroyView can
        // cancel it if the values have not arrived yet.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        viewDisposables.add(compositeDisposable);
        compositeDisposable.add(getScreeningValuesAsync((output) -> {
            // The Single has already delivered, so disposing the per-request container only
            // releases it; viewDisposables keeps the disposed container until the view is
            // destroyed.
            compositeDisposable.dispose();
            compositeDisposable.clear();
            // Kept for the calculation request; until this callback runs the field holds the int
            // default 0.
            populationCode = output.getPopulationCode();
            altitudeEt.setText(String.format("%s msnm", output.getAltitude()));
            regionEt.setText(output.getDepartmentCode());
            provinceEt.setText(output.getProvinceCode());
            districtEt.setText(output.getDistrictCode());
            factorEt.setText(output.getFactor());
            // Strips every occurrence of the unit from the age text and appends it once, so an age
            // of "3 meses" with unit "meses" and an age of "3" both display as "3 meses".
            ageEt.setText(String.format("%s %s", output.getAge().replace(output.getUnitDescription(), "").trim(), output.getUnitDescription()));
            // The adapter is created only on the first load; later resumes hand the new list to
            // the existing adapter, and whether that appends or replaces rows depends on
            // addAllHemoglobin.
            if (hemoglobinSizeRv.getAdapter() == null) {
                HemoglobinValuesAdapter hemoglobinAdapter = new HemoglobinValuesAdapter();
                hemoglobinSizeRv.setAdapter(hemoglobinAdapter);
                hemoglobinAdapter.addAllHemoglobin(output.getHemoglobinResultList());
            } else {
                ((HemoglobinValuesAdapter) hemoglobinSizeRv.getAdapter()).addAllHemoglobin(output.getHemoglobinResultList());
            }
            // The history request starts only inside the screening-values success callback, so it
            // is never made when those values fail to load.
            CompositeDisposable heCompositeDisposable = new CompositeDisposable();
            viewDisposables.add(heCompositeDisposable);
            heCompositeDisposable.add(getHistoryHeListAsync((historyHeList) -> {
                heCompositeDisposable.dispose();
                heCompositeDisposable.clear();
                // Same pattern as the hemoglobin list: build the adapter once, and on later
                // resumes pass the list to the existing one.
                if (screeningHeRv.getAdapter() == null) {
                    HistoryHeAdapter historyHeAdapter = new HistoryHeAdapter(HistoryHeAdapter.VIEW_FOR_SCREENING);
                    screeningHeRv.setAdapter(historyHeAdapter);
                    historyHeAdapter.addHistories(historyHeList);
                } else {
                    ((HistoryHeAdapter) screeningHeRv.getAdapter()).addHistories(historyHeList);
                }
            }));
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses clear rather than dispose: running requests are cancelled but the container stays
        // usable, so a recreated view can add new ones, whereas after dispose every later add
        // would be disposed at once.
        viewDisposables.clear();
    }

    @Override
    protected void refreshIfNeeded() {

    }

    // Toggles the section under the tapped title; a content description of "1" marks it as expanded.
    @Override
    public void onClick(View view) {
        if (view.equals(titleOption1)) {
            // Anything other than "1", including the "0" written on collapse, counts as collapsed,
            // so the tap expands that section.
            boolean visible = !"1".equals(titleOption1.getContentDescription().toString());
            content1Cl.setVisibility(visible ? View.VISIBLE : View.GONE);
            titleOption1.setContentDescription(visible ? "1" : "0");
            titleOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.ic_arrow_up_black : R.drawable.ic_arrow_down_black, 0);
        } else if (view.equals(titleOption2)) {
            boolean visible = !"1".equals(titleOption2.getContentDescription().toString());
            content2Cl.setVisibility(visible ? View.VISIBLE : View.GONE);
            titleOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.ic_arrow_up_black : R.drawable.ic_arrow_down_black, 0);
            titleOption2.setContentDescription(visible ? "1" : "0");
            // Tapping the second title moves focus to the observed-value field, on collapse as
            // well as on expand.
            if (observedValTil.getEditText() != null) {
                observedValTil.getEditText().requestFocus();
            }
        } else if (view.equals(titleOption3)) {
            boolean visible = !"1".equals(titleOption3.getContentDescription().toString());
            content3Cl.setVisibility(visible ? View.VISIBLE : View.GONE);
            titleOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.ic_arrow_up_black : R.drawable.ic_arrow_down_black, 0);
            titleOption3.setContentDescription(visible ? "1" : "0");
        }
    }

    /**
     * The current user is fetched first because the screening request needs its center code, which
     * getScreeningValuesSource writes into this input before executing. If either step fails, a
     * dialog is shown and the callback is never called.
     */
    public Disposable getScreeningValuesAsync(MyCallback<GetScreeningValuesUseCase.Output> callback){
        if(getArguments() == null) return null;
        GetScreeningValuesUseCase.Input input = new GetScreeningValuesUseCase.Input();
        AssociateUser associateUser = (AssociateUser) getArguments().getSerializable(KEY_USER_ASSOC);
        if(associateUser == null) return null;
        input.setBornDate(associateUser.getBornDate());
        input.setGender(associateUser.getGender());

        // Work runs on the io scheduler and results arrive on the main thread; flatMap therefore
        // runs on the main thread, and the inner source switches back to io for its own request.
        return MyControlsInjector.newInstance(getActivity())
                .provideUserModule()
                .provideGetUserUseCase()
                .execute(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(user -> getScreeningValuesSource(user, input))
                .subscribe((output, throwable) -> {
                	if(throwable == null){
						callback.onCall(output);
					} else {
						AlertDialogHelper.showDialog(getActivity(), "No se pudieron cargar los valores de tamizaje.");
					}
                });
    }

    /**
     * Same two-step chain as getScreeningValuesAsync, with the input also carrying the screening
     * option and the document number and type. The output is reduced to its history list before it
     * reaches the callback.
     */
    public Disposable getHistoryHeListAsync(MyCallback<List<HistoryHe>> callback){
        if(getArguments() == null) return null;
        GetHistoryHeUseCase.Input input = new GetHistoryHeUseCase.Input();
        AssociateUser associateUser = (AssociateUser) getArguments().getSerializable(KEY_USER_ASSOC);
        if(associateUser == null) return null;

        input.setOption(Anemia.Options.SCREENING.getValue());
        input.setBornDate(associateUser.getBornDate());
        input.setGender(associateUser.getGender());
        input.setDocNumber(associateUser.getDocNumber());
        // The document type is sent in its string form.
        input.setDocType(String.valueOf(associateUser.getDocType()));
        return MyControlsInjector.newInstance(getActivity())
                .provideUserModule()
                .provideGetUserUseCase()
                .execute(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(user -> getHistoryHeSource(user, input))
                .map(GetHistoryHeUseCase.Output::getHistoryHeList)
                .subscribe((historyHes, throwable) -> {
					if(throwable == null){
						callback.onCall(historyHes);
					} else {
						AlertDialogHelper.showDialog(getActivity(), "No se pudo cargar el historial.");
					}
				});
    }

    /**
     * Adds the user's center code to the caller's Input object itself, so the fields set by the
     * caller and the center code go out in one request.
     */
    private SingleSource<GetHistoryHeUseCase.Output> getHistoryHeSource(User user, GetHistoryHeUseCase.Input input){
        input.setCenterCode(user.getCenterCode());
        return MyControlsInjector.newInstance(getActivity())
                .provideControlModule()
                .provideGetHistoryHeUseCase()
                .execute(input)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Counterpart of getHistoryHeSource for the screening values, filling the center code the same
     * way.
     */
    private SingleSource<GetScreeningValuesUseCase.Output> getScreeningValuesSource(User user, GetScreeningValuesUseCase.Input input){
        input.setCenterCode(user.getCenterCode());
        return MyControlsInjector.newInstance(getActivity())
                .provideControlModule()
                .provideGetScreeningValuesUseCase()
                .execute(input)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The observed value must be a number and the screening values loaded. The button is disabled
     * while the request runs so repeated taps cannot start parallel calculations.
     */
    private void calculateHemoglobin(View view){
        // A missing edit text or an empty entry puts an error on the layout and stops before the
        // button or any request is touched.
        if(observedValTil.getEditText() == null || TextHelper.isNullOrEmpty(observedValTil.getEditText().getText().toString())){
            observedValTil.setErrorEnabled(true);
            observedValTil.setError("Esta valor no puede estar vacío.");
            return;
        }
        double obsCant;
        try {
            // A comma decimal separator is read as a dot, so "11,5" gives 11.5.
            obsCant = Double.parseDouble(observedValTil.getEditText().getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            observedValTil.setErrorEnabled(true);
            observedValTil.setError("Ingrese un valor numérico.");
            return;
        }
        // The factor arrives with the screening values; until then there is nothing to calculate.
        if (TextHelper.isNullOrEmpty(factorEt.getText().toString().trim())) {
            AlertDialogHelper.showDialog(getActivity(), "Los valores de tamizaje aún no se han cargado.");
            return;
        }
        // Only after every check passes is the previous error removed, so a failed attempt keeps
        // its message visible.
        observedValTil.setErrorEnabled(false);
        observedValTil.setError(null);
        // The cast requires the calculate_b view to be an AppCompatButton.
        AppCompatButton calcB = (AppCompatButton) view;
        calcB.setEnabled(false);
        calcB.setText(R.string.calculating);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        // If the view is destroyed mid-request, clearing viewDisposables cancels this call, so the
        // callback never touches the detached button.
        viewDisposables.add(compositeDisposable);
        CalculateHemoglobinUseCase.Input input = new CalculateHemoglobinUseCase.Input();
        input.setObsCant(obsCant);
        // The factor field holds the integer loaded in onResume.
        input.setFactor(Integer.parseInt(factorEt.getText().toString().trim()));
        // The pregnancy switch is sent as the string flag "1" when checked and "0" otherwise.
        input.setFlagPregnant(pregnantSw.isChecked() ? "1" : "0");
        input.setPopulationCode(populationCode);
        compositeDisposable.add(MyControlsInjector.newInstance(getActivity())
                .provideControlModule()
                .provideCalculateHemoglobinUseCase()
                .execute(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((output, throwable) -> {
                   compositeDisposable.dispose();
                   compositeDisposable.clear();
                   // The button is restored whatever the outcome, before the result is examined.
                   calcB.setEnabled(true);
                   calcB.setText(R.string.calculate);
                   // A response that carries no error but is not marked successful is treated like
                   // an error. In both failure cases only the result text changes, and the
                   // see-more message from an earlier success stays in place.
                   if(throwable == null && output.isSuccess()){
                       adjustedValEt.setText(String.valueOf(output.getResizeValue()));
                       resultTv.setText(R.string.success);
                       seeMoreTv.setContentDescription(output.getResultMessage());
                       AlertDialogHelper.showDialog(getActivity(), "Cálculo de anemia", output.getResultMessage());
                   } else {
                       resultTv.setText(R.string.error_calc);
                   }
                }));
    }
}
