/*
 * Loads one center on an IO thread and delivers the result to the attached view on the main
 * thread. The loaded center is kept so that later map, call and info taps can answer without
 * another request. attachView must run before onLoadCenter or any tap handler, since all of them
 * use the view. The subscription sits in a composite so that onFinalize can cancel an unfinished
 * load.
 */
package sollenia.ui.view.center;

import sollenia.data.exception.ServerOrNetworkException;
import sollenia.domain.entity.Center;
import sollenia.domain.usecase.GetCenterUseCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class DetailCenterPresenterImpl implements DetailCenterContract.Presenter {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final GetCenterUseCase getCenterUseCase;
    private DetailCenterContract.View detailCenterView;
    /**
     * Null until a load returns a center; the tap handlers check it. A later empty result keeps
     * the earlier center.
     */
    private Center center;

    public DetailCenterPresenterImpl(GetCenterUseCase getCenterUseCase) {
        this.getCenterUseCase = getCenterUseCase;
    }

    //region Core Methods
    @Override public void onInitialize() {
    }

    @Override
    public void onLoadCenter(String centerCode) {
        // Both the success handler and the error handler hide the loading bar again.
        detailCenterView.showLoading(true);
        compositeDisposable.add(getCenterUseCase.execute(centerCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlerCenterOutput,
                        this::handlerException));
    }

    @Override public void onShowUrgencyInfo() {
        if (center != null) {
            detailCenterView.showUrgencyInfo(center.hasUrgency());
        }
    }

    @Override public void onShowEmergencyInfo() {
        if (center != null) {
            detailCenterView.showEmergencyInfo(center.hasEmergency());
        }
    }

    @Override public void onOpenOnMap() {
        if (center != null) {
            // Zero in either coordinate counts as missing. For example, latitude 0 with longitude
            // -77 shows the message instead of opening the map. With no center loaded, the last
            // message is shown.
            if (center.latitude == 0 || center.longitude == 0) {
                detailCenterView.showMessage("No tiene coordenadas disponibles.");
                return;
            } else {
                detailCenterView.openOnMap(center.latitude, center.longitude);
                return;
            }
        }
        detailCenterView.showMessage("El centro no se encuentra disponible.");
    }

    @Override public void onCall() {
        if (center != null) {
            if (center.areTherePhoneNumbers()) {
                String[] phones = center.getPhones();
                // One number dials directly and several open a chooser. With no center loaded, the
                // tap does nothing.
                if (phones.length == 1) {
                    detailCenterView.call(phones[0]);
                } else {
                    detailCenterView.showTelephoneSelectorDialog(phones);
                }
            } else {
                detailCenterView.showMessage("No tiene números disponibles.");
            }
        }
    }
    //endregion

    //region Private Methods
    private void handlerException(Throwable throwable) {
        detailCenterView.showLoading(false);
        // Server or network failures get a generic text; any other error shows its own message.
        if (throwable instanceof ServerOrNetworkException) {
            detailCenterView.showMessage("Hubo un error en el servicio.");
            return;
        }
        detailCenterView.showMessage(throwable.getMessage());
    }

    private void handlerCenterOutput(GetCenterUseCase.CentersOutput centersOutput) {
        detailCenterView.showLoading(false);
        if (centersOutput.getCenter() == null) {
            detailCenterView.showEmptyCenterMessage("No se pudo cargar la información de su centro asistencial");
            return;
        }
        center = centersOutput.getCenter();
        detailCenterView.setPictureUrl(center.urlPhoto);
        detailCenterView.setNameText(center.name);
        detailCenterView.setAddressText(center.address);
        if (center.areTherePhoneNumbers()) {
            detailCenterView.setTelephone(center.getTelephonesOneLine());
        }
        // Called whether or not numbers exist, unlike setTelephone, so the phone row appears
        // dimmed when there are none.
        detailCenterView.setPhoneAvailable(center.areTherePhoneNumbers());
        detailCenterView.setEmergencyAvailable(center.hasEmergency());
        detailCenterView.setUrgencyAvailable(center.hasUrgency());
    }
    //endregion Private Methods

    @Override public void attachView(DetailCenterContract.View mvpView) {
        this.detailCenterView = mvpView;
    }

    @Override public void onFinalize() {
        // clear cancels the pending load but leaves the composite usable; the view is then asked
        // to close.
        compositeDisposable.clear();
        detailCenterView.closeThisScreen();
    }
}
