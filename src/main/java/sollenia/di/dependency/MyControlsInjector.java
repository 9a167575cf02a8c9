/*
 * Hands itself to ControlPresenter instead of prebuilt use cases. The presenter can then obtain
 * the immunization, user and control modules through the three public providers below.
 */
package sollenia.di.dependency;

import android.content.Context;

import sollenia.di.module.ControlModule;
import sollenia.di.module.ImmunizationModule;
import sollenia.di.module.UserModule;
import sollenia.ui.view.main.control.ControlContract;
import sollenia.ui.view.main.control.ControlPresenter;

public final class MyControlsInjector extends AppInjector{

    public static MyControlsInjector newInstance(Context c) {
        return new MyControlsInjector(c);
    }
    private MyControlsInjector(Context context) {
        super(context);
    }

    /**
     * Passing this ties the presenter to this class, so the module providers below must stay
     * public.
     */
    public ControlContract.Presenter provideControlPresenter(){ return new ControlPresenter(this); }

    public ImmunizationModule provideImmunizationModule(){
        // Returns a new module on each call, bound to this injector's context.
        return ImmunizationModule.newInstance(provideContext());
    }

    public UserModule provideUserModule(){
        return UserModule.newInstance(provideContext());
    }

    public ControlModule provideControlModule(){
        return ControlModule.newInstance(provideContext());
    }

}
