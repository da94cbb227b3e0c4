package in.aldabex.projectofficer.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import in.aldabex.projectofficer.R;

public class LoginActivity extends AppCompatActivity {

    private LoginListenerHolder presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        presenter = new LoginListenerHolder();

        Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        boolean restored = shownFragment != null;
        LoginFragment loginFragment = shownFragment instanceof LoginFragment ? (LoginFragment) shownFragment : new LoginFragment();

        // The fragment and the holder reference each other. Both links are set before the fragment
        // is added, or set again on a restored fragment.
        loginFragment.homePresenter = presenter;
        presenter.listener = loginFragment;

        if (!restored) getSupportFragmentManager().beginTransaction().add(R.id.content_frame, loginFragment).commit();

    }

}
