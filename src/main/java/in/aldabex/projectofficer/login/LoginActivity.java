package in.aldabex.projectofficer.login;

import android.os.Bundle;
import android.support.v7.app.e;

import in.aldabex.projectofficer.R;

public class LoginActivity extends e {

    private LoginListenerHolder presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        presenter = new LoginListenerHolder();

        LoginFragment loginFragment = new LoginFragment();

        // The fragment and the holder reference each other. Both links are set before the fragment
        // is added.
        loginFragment.presenter = presenter;
        presenter.listener = loginFragment;

        d().a().b(loginFragment).c();

    }

}
