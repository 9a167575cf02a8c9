/*
 * Pairs the references screen's view, which shows a paged list, a counter, loading and empty
 * states, messages and an appointment dialog, with a presenter that loads references and handles
 * card taps.
 */
package sollenia.ui.view.main.reference;

import sollenia.domain.entity.Reference;
import sollenia.ui.view.BasePresenter;
import sollenia.ui.view.BaseView;

import java.util.List;

public interface RefsContract {

    interface View extends BaseView<View> {

        void setPageCounter(int currentPage, int totalPages);

        void setRefsList(List<Reference> refsList);

        void forceLogout();

        void showLoadingRefList(boolean showLoading);

        void showMessage(String msgContent);

        void showEmptyView(boolean showView);

        void showApptInfoDialog(String info);
    }

    interface Presenter extends BasePresenter<View> {

        void onGetRefs();

        void onRefItemClicked(Reference reference, int pos);
    }


}
