/*
 * Shows one care center's details: the center code is read from the launching intent, a presenter
 * is built through the injector, the activity attaches itself as its view and asks for the load.
 * The presenter then pushes photo, name, address, phone and service availability back through the
 * setter methods. Taps on the map button and the three info rows go to the presenter, which
 * answers through openOnMap, call, the info dialogs or a message. The phone, emergency and urgency
 * rows start hidden and appear only once their setter runs. Map navigation and dialing go through
 * the injected navigator.
 */
package sollenia.ui.view.center;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import sollenia.di.dependency.DetailCenterInjector;
import sollenia.ui.helper.AlertDialogHelper;
import sollenia.ui.helper.TextHelper;
import sollenia.ui.navigator.Navigator;
import sollenia.ui.view.BaseActivity;
import sollenia.ui.widget.CardSnackBar;

import java.util.Objects;

import pe.gob.calmedex.sollenia.R;

public class DetailCenterActivity extends BaseActivity implements DetailCenterContract.View {

    public static final String TAG = DetailCenterActivity.class.getSimpleName();
    /**
     * Intent extra key under which callers must put the center code that onFetchIntentData reads.
     */
    public static final String CODE_CENTER_EX = TAG + "#CODE_CENTER_EX";

    /**
     * Set in onCreateInjector and used by openOnMap and call, so it must be set before any click
     * reaches them.
     */
    Navigator navigator;

    private DetailCenterContract.Presenter detailCenterPresenter;
    private DetailCenterInjector detailCenterInjector;

    //Views
    private ViewGroup rootView;
    private SimpleDraweeView pictureIv;
    private TextView centerNameTv;
    private TextView centerAddressTv;
    private TextView emergencySubTv;
    private TextView urgencySubTv;
    private TextView phoneTv;
    private ImageView emergencyIconIv;
    private ProgressBar progressB;
    private RelativeLayout phoneItemRl;
    private RelativeLayout emergencyItemRl;
    private RelativeLayout urgencyItemRl;
    private ImageView phoneIconIv;
    private ImageView urgencyIconIv;

    //Properties
    private String codeCenter = "";

    //region Lifecycle Methods
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the code must be read before the presenter is created, because
        // onCreatePresenter loads with it. The injector must exist before onCreatePresenter asks
        // it for the presenter.
        onFetchIntentData();
        onCreateInjector();
        onCreatePresenter(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // A closed screen drops its pending load; a recreated one starts its own.
        if (isFinishing()) detailCenterPresenter.onFinalize();
    }
    //endregion

    private void onFetchIntentData() {
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, so codeCenter can end up null
            // instead of keeping its empty default.
            codeCenter = getIntent().getStringExtra(CODE_CENTER_EX);
        }
    }

    //region Override Methods
    @Override protected int getLayoutResourceId() {
        return R.layout.activity_detail_center;
    }

    @Override protected void onCreateUiElements() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        rootView = findViewById(R.id.root_v);
        pictureIv = findViewById(R.id.photo_iv);
        centerNameTv = findViewById(R.id.center_name_tv);
        centerAddressTv = findViewById(R.id.center_address_tv);
        emergencySubTv = findViewById(R.id.emergency_sub_tv);
        emergencyIconIv = findViewById(R.id.emergency_iv);
        phoneIconIv = findViewById(R.id.phone_icon_iv);
        urgencySubTv = findViewById(R.id.urgency_sub_tv);
        urgencyIconIv = findViewById(R.id.urgency_iv);
        phoneTv = findViewById(R.id.phone_tv);
        progressB = findViewById(R.id.progress_b);
        phoneItemRl = findViewById(R.id.phone_rl);
        emergencyItemRl = findViewById(R.id.emergency_rl);
        urgencyItemRl = findViewById(R.id.urgency_rl);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen, but the event is still passed to super, and
        // super's result is what gets returned.
        if (item.getItemId() == android.R.id.home) {
            back();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onSetupUiElements() {
        // Relies on the toolbar installed as action bar in onCreateUiElements; requireNonNull
        // throws if no action bar is set.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.navigate_fab).setOnClickListener(v -> detailCenterPresenter.onOpenOnMap());
        phoneItemRl.setOnClickListener((view -> detailCenterPresenter.onCall()));
        emergencyItemRl.setOnClickListener((view -> detailCenterPresenter.onShowEmergencyInfo()));
        urgencyItemRl.setOnClickListener((view) -> detailCenterPresenter.onShowUrgencyInfo());
        // All three rows stay hidden until the presenter reports availability, so a failed or
        // empty load never shows them.
        urgencyItemRl.setVisibility(View.GONE);
        emergencyItemRl.setVisibility(View.GONE);
        phoneItemRl.setVisibility(View.GONE);
    }

    @Override protected void onCreateInjector() {
        detailCenterInjector = DetailCenterInjector.newInstance(this);
        navigator = detailCenterInjector.injectNavigator();
    }

    @Override
    public void setPictureUrl(String pictureUrl) {
        // A missing or invalid URL hides the photo view instead of leaving an empty image box.
        boolean isValid = TextHelper.isValidUrl(pictureUrl);
        pictureIv.setVisibility(isValid ? View.VISIBLE : View.GONE);
        if (isValid) pictureIv.setImageURI(pictureUrl);
    }

    @Override
    public void setNameText(String nameText) {
        // Null or empty text leaves the label as it was, so getCenterName then returns whatever
        // the layout already held.
        if (!TextHelper.isNullOrEmpty(nameText)) {
            centerNameTv.setText(nameText);
        }
    }

    @Override
    public void setAddressText(String addressText) {
        if (!TextHelper.isNullOrEmpty(addressText)) {
            centerAddressTv.setText(addressText);
        }
    }

    @Override
    public void setEmergencyAvailable(boolean hasEmergency) {
        emergencySubTv.setText(getString(hasEmergency ? R.string.open_24h : R.string.unavailable));
        // An unavailable service stays visible but greyed out: the icon is tinted with the
        // unchecked color and the row fades to 0.3 alpha.
        if (hasEmergency) {
            emergencyIconIv.clearColorFilter();
        } else {
            emergencyIconIv.setColorFilter(ContextCompat.getColor(this, R.color.unchecked));
        }
        emergencyItemRl.setAlpha(hasEmergency ? 1.0f : 0.3f);
        emergencyItemRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPhoneAvailable(boolean hasPhone) {
        // Same dimming as the emergency row; this row has no subtitle, and its number arrives
        // separately through setTelephone.
        if (hasPhone) {
            phoneIconIv.clearColorFilter();
        } else {
            phoneIconIv.setColorFilter(ContextCompat.getColor(this, R.color.unchecked));
        }
        phoneItemRl.setAlpha(hasPhone ? 1.0f : 0.3f);
        phoneItemRl.setVisibility(View.VISIBLE);
    }

    @Override public void setUrgencyAvailable(boolean hasUrgency) {
        urgencySubTv.setText(getString(hasUrgency ? R.string.open_12h : R.string.unavailable));
        if (hasUrgency) {
            urgencyIconIv.clearColorFilter();
        } else {
            urgencyIconIv.setColorFilter(ContextCompat.getColor(this, R.color.unchecked));
        }
        urgencyItemRl.setAlpha(hasUrgency ? 1.0f : 0.3f);
        urgencyItemRl.setVisibility(View.VISIBLE);
    }

    @Override public void setTelephone(String telephone) {
        if (!TextHelper.isNullOrEmpty(telephone)) {
            phoneTv.setText(telephone);
        }
    }

    @Override
    public void openOnMap(double latitude, double longitude) {
        // The map label comes from the name shown on screen, so it is empty or the layout default
        // if setNameText never got text.
        navigator.navigateWithGoogleMap(latitude, longitude, getCenterName());
    }

    @Override
    public void call(String telephone) {
        navigator.call(telephone);
    }

    @Override public void back() {
        closeThisScreen();
    }

    @Override public String getCenterName() {
        // Reads back the displayed label, trimmed, rather than any stored model value.
        return centerNameTv.getText().toString().trim();
    }

    @Override public String getCenterAddress() {
        return centerAddressTv.getText().toString().trim();
    }

    @Override
    public void showMessage(String message) {
        // Indefinite length keeps the message on screen; the OK action runs no code of its own.
        CardSnackBar snackBar = CardSnackBar.make(rootView, CardSnackBar.LENGTH_INDEFINITE);
        snackBar.setText(message);
        snackBar.setAction(getString(R.string.ok), v -> {
        });
        snackBar.show();
    }

    @Override public void showLoading(boolean show) {
        progressB.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override public void showUrgencyInfo(boolean hasUrgency) {
        String urgencyInfo = getString(R.string.urgency_info);
        String availableStatus = getString(hasUrgency ? R.string.available : R.string.unavailable);
        // Joins the localized label, the availability word and a fixed Spanish phrase, then the
        // longer info text after a blank line.
        String message = getString(R.string.urgency) + ": "  + availableStatus + " en este centro.\n\n" + urgencyInfo;
        AlertDialogHelper.showDialog(this, message);
    }

    @Override public void showEmergencyInfo(boolean hasEmergency) {
        String emergencyInfo = getString(R.string.emergency_info);
        String availableStatus = getString(hasEmergency ? R.string.available : R.string.unavailable);
        String message = getString(R.string.emegerncy) + ": "  + availableStatus + " en este centro.\n\n" + emergencyInfo;
        AlertDialogHelper.showDialog(this, message);
    }

    @Override public void showTelephoneSelectorDialog(String... phones) {
        // Choosing entry i dials phones[i] through call; the second listener only cancels the
        // dialog.
        AlertDialogHelper.showDialog(
                this,
                getString(R.string.title_phone_selector),
                phones,
                (dialogInterface, i) -> call(phones[i]),
                (dialogInterface, i) -> dialogInterface.cancel());
    }

    @Override public void showEmptyCenterMessage(String errorMessage) {
        CardSnackBar snackBar = CardSnackBar.make(rootView, CardSnackBar.LENGTH_INDEFINITE);
        snackBar.setText(errorMessage);
        // Retry reloads with the same code taken from the intent, so the loading bar shows again
        // and a new request starts.
        snackBar.setAction(getString(R.string.try_again), (view -> detailCenterPresenter.onLoadCenter(codeCenter)));
        snackBar.show();
    }

    @Override public void onCreatePresenter(DetailCenterContract.View view) {
        // The view argument is not used; the activity attaches itself. The load starts at once,
        // and its result writes into the view fields, so they must already be bound.
        detailCenterPresenter = detailCenterInjector.provideDetailCenterPresenter();
        detailCenterPresenter.attachView(this);
        detailCenterPresenter.onInitialize();
        detailCenterPresenter.onLoadCenter(codeCenter);
    }

    @Override public void closeThisScreen() {
        finish();
    }
    //endregion

}
