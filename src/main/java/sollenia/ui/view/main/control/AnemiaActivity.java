/*
 * Shows the anemia topic menu. For each of four titles it inflates a row, gives it the matching
 * icon, tags it with its index and adds it to the options layout; the banner image is set after
 * the rows. A tap on a row starts AnemiaDetailActivity with that index. The tap also forwards the
 * associated user and center code that this screen received in its own intent under KEY_USER_ASSOC
 * and KEY_CENTER_CODE.
 */
package sollenia.ui.view.main.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import sollenia.ui.view.BaseActivity;

import pe.gob.calmedex.sollenia.R;

public class AnemiaActivity extends BaseActivity {

    public static final String TAG = AnemiaActivity.class.getSimpleName();

    /**
     * The keys are prefixed with the class's simple name; callers must put the user and center
     * code under these exact keys, or open forwards null and 0.
     */
    public static final String KEY_USER_ASSOC = TAG + "#KEY_USER_ASSOC";
    public static final String KEY_CENTER_CODE = TAG + "#KEY_CENTER_CODE";


    @Override
    protected void onCreateInjector() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_anemia;
    }

    @Override
    protected void onCreateUiElements() {

        // Titles and icons are parallel arrays, so entry t of one matches entry t of the other.
        // That same t becomes the fragment index the detail screen switches on: 0 symptoms, 1
        // screening, 2 treatment, 3 nutrition.
        final String[] namesArray = {"Síntomas y signos", "Tamizaje", "Tratamiento",  "Nutrición"};

        final int[] icons = {R.drawable.ic_brain_small, R.drawable.ic_screening_small, R.drawable.ic_medicine_small,
                R.drawable.ic_nutrition_small};


        LinearLayout linearL = findViewById(R.id.anemia_option_ll);


        for (int t = 0; t<namesArray.length;t++) {

            View itemView = LayoutInflater.from(this).inflate(R.layout.item_control, null);

            // t is autoboxed to Integer here, which is what lets open cast the tag back with
            // (Integer).
            itemView.setTag(t);
            TextView nameTv = itemView.findViewById(R.id.control_name_tv);
            ImageView iconIv = itemView.findViewById(R.id.icon_tv);
            nameTv.setText(namesArray[t]);
            iconIv.setImageResource(icons[t]);
            itemView.setOnClickListener(this::open);
            linearL.addView(itemView);
        }





        SimpleDraweeView headerIv = findViewById(R.id.img_anemia_sd);
        headerIv.setActualImageResource(R.drawable.img_anemia_banner_small);

    }

    @Override
    protected void onSetupUiElements() {

    }

    private void open(View v){
        Intent intent = new Intent(this,AnemiaDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The row's tag is its index in namesArray, for example 2 for the treatment row.
        intent.putExtra(AnemiaDetailActivity.KEY_FRAGMENT_IDX,(Integer)v.getTag());
        intent.putExtra(AnemiaDetailActivity.KEY_USER_ASSOC,getIntent().getSerializableExtra(KEY_USER_ASSOC));
        // When this screen was started without a center code, the getIntExtra default sends 0
        // onward.
        intent.putExtra(AnemiaDetailActivity.KEY_CENTER_CODE,getIntent().getIntExtra(AnemiaActivity.KEY_CENTER_CODE,0));
        startActivity(intent);
    }

}
