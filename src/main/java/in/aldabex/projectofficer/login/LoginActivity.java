package in.aldabex.projectofficer.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.aldabex.projectofficer.R;

public class LoginActivity extends AppCompatActivity {

    private LoginListenerHolder presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        presenter = new LoginListenerHolder();

        LoginFragment loginFragment = new LoginFragment();

        // The fragment and the holder reference each other. Both links are set before the fragment
        // is added.
        loginFragment.homePresenter = presenter;
        presenter.listener = loginFragment;

        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, loginFragment).commit();

    }

}
