/*
 * Adds an associate for the current user: onInitialize loads that user into currentUser, and
 * createAssocUser then sends an INSERT through the associate use case with the typed document as
 * the related one. While a request runs, the add button is disabled and shows loading. The button
 * is restored on success, on a server refusal and on failure. If the user cannot be loaded, a
 * failure message is shown and the screen closes.
 */
package sollenia.ui.view.main.control;

import sollenia.di.module.ImmunizationModule;
import sollenia.di.module.UserModule;
import sollenia.domain.constant.OptionTypes;
import sollenia.domain.entity.User;
import sollenia.domain.usecase.ManagementAssocUserUseCase;
import sollenia.ui.view.BaseFailureManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import pe.gob.calmedex.sollenia.R;

public class CreateAssocUserPresenter extends BaseFailureManager
    implements CreateAssociateUserContract.Presenter {

  /**
   * Filled asynchronously by fetchUser; while it is null, createAssocUser does nothing.
   */
  public User currentUser;
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  private final ImmunizationModule immunizationModule;
  private final UserModule userModule;

  private CreateAssociateUserContract.View createAssocUserView;

  public CreateAssocUserPresenter(ImmunizationModule immunizationModule,
      final UserModule userModule) {
    this.immunizationModule = immunizationModule;
    this.userModule = userModule;
  }

  @Override
  public void onInitialize() {
    fetchUser();
  }

  private void fetchUser() {
    compositeDisposable.add(userModule.provideGetUserUseCase()
        .execute(null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(user -> currentUser = user, throwable -> {
          createAssocUserView.showFailureMessage(R.string.fetch_user_fail);
          createAssocUserView.closeThisScreen();
        }));
  }

  @Override
  public void attachView(CreateAssociateUserContract.View mvpView) {
    this.createAssocUserView = mvpView;
  }

  @Override
  public void onFinalize() {
    compositeDisposable.dispose();
    compositeDisposable.clear();
  }

  @Override
  public void createAssocUser(String docNumber) {
    if (currentUser != null) {
      // Disabled before the request is sent, so repeated taps cannot send a second insert while
      // one is pending.
      createAssocUserView.setAddButtonEnabled(false);
      createAssocUserView.showLoadingButton(true);

      ManagementAssocUserUseCase.ManagementAssocUserInput params =
          new ManagementAssocUserUseCase.ManagementAssocUserInput();

      params.setDocNumber(currentUser.getDocumentNumber());
      params.setDocType(Integer.parseInt(currentUser.getDocTypeValue()));
      params.setDocRelNumber(docNumber);
      params.setDocRelType("1");
      params.setOption(OptionTypes.INSERT);

      compositeDisposable.add(immunizationModule.provideManagementAssocUserUseCase()
          .execute(params)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(createAssocUserOutput -> {
            createAssocUserView.setAddButtonEnabled(true);
            createAssocUserView.showLoadingButton(false);
            if (createAssocUserOutput.isSuccess()) {
              // On success the view broadcasts a refresh and confirms the add, then the field is
              // cleared so the next document can be typed.
              createAssocUserView.notifyItemAdded();
              createAssocUserView.clearDocInput();
            } else {
              createAssocUserView.showMessage(createAssocUserOutput.getMessage());
            }
          }, this::handlerThrowable));
    }
  }

  /**
   * Restores the button state that createAssocUser left disabled and loading, then shows the
   * message resource so the user can try again.
   */
  @Override protected void onFailureMessage(int message) {
    createAssocUserView.showLoadingButton(false);
    createAssocUserView.setAddButtonEnabled(true);
    createAssocUserView.showFailureMessage(message);
  }
}
