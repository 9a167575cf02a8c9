/*
 * Hosts one anemia topic in R.id.anemia_options_frame, choosing the fragment from the index that
 * AnemiaActivity puts in the intent. Screening receives the associated user, treatment receives
 * the user and the center code, and symptoms and nutrition are built without arguments. The back
 * icon finishes the activity.
 */
package sollenia.ui.view.main.control;

import android.os.Bundle;

import sollenia.domain.entity.AssociateUser;
import sollenia.ui.view.BaseActivity;
import sollenia.ui.view.main.control.option.NutritionFragment;
import sollenia.ui.view.main.control.option.ScreeningFragment;
import sollenia.ui.view.main.control.option.SymptomsFragment;
import sollenia.ui.view.main.control.option.TreatmentFragment;

import pe.gob.calmedex.sollenia.R;

public class AnemiaDetailActivity extends BaseActivity{

    /**
     * Unlike the other two keys this one has no class-name prefix; AnemiaActivity uses this same
     * constant, so both sides agree on it.
     */
    public static final String KEY_FRAGMENT_IDX = "#KEY_FRAGMENT_IDX";
    public static final String TAG = AnemiaDetailActivity.class.getSimpleName();
    public static final String KEY_USER_ASSOC = TAG + "#KEY_USER_ASSOC";
    public static final String KEY_CENTER_CODE = TAG+ "#CENTER_CODE";



    @Override
    protected void onCreateInjector() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_anemia_detail;
    }

    @Override
    protected void onCreateUiElements() {


        // Both ints default to 0, so a missing index opens symptoms and a missing center code
        // reaches TreatmentFragment as 0.
        int fragmentIdx = getIntent().getIntExtra(KEY_FRAGMENT_IDX,0);
        int centerCode = getIntent().getIntExtra(KEY_CENTER_CODE,0);


        // The cast of a missing extra yields null, and that null is handed to the screening or
        // treatment fragment as is.
        AssociateUser associateUser = (AssociateUser) getIntent().getSerializableExtra(KEY_USER_ASSOC);


        switch (fragmentIdx){
            case 0:
                setFragment(R.id.anemia_options_frame,new SymptomsFragment(),"Symptom");
                break;
            case 1:
                setFragment(R.id.anemia_options_frame, ScreeningFragment.newInstance(associateUser),"Screening");
                break;
            case 2:
                setFragment(R.id.anemia_options_frame, TreatmentFragment.newInstance(associateUser,centerCode),"Traitement");
                break;
            // Any index outside 0 to 2 lands here, for example 3 from the fourth menu row, or -1.
            default:
                setFragment(R.id.anemia_options_frame,new NutritionFragment(),"Nutrition");
        }

    }

    @Override
    protected void onSetupUiElements() {
        findViewById(R.id.back_iv).setOnClickListener(view -> finish());
    }
}
