/*
 * Runs the main screen after login: a toolbar with a notification badge, a side drawer with an
 * expandable navigation menu, a bottom sheet, and a content frame whose fragments are swapped
 * through the support fragment manager's back stack. onCreate builds the menu once into menuGroups
 * and menuChildren, hands both to the adapter, and routes group and child taps back into this
 * class. Group taps either open a fragment, restart the screen, or start a logout request whose
 * result, once parsed, clears preferences and returns to the login screen. The drawer's profile
 * header lives in static fields, so updateProfileHeader works only after onCreate has assigned
 * them. Leaving through the exit dialog sends a broadcast that the receiver registered in onResume
 * uses to unregister the download receivers of two other fragments.
 */
package in.aldabex.projectofficer.homeScreen;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import de.hdodenhof.circleimageview.CircleImageView;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.catalogue.CatalogueItemsFragment;
import in.aldabex.projectofficer.catalogue.CatalogueFragment;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.UpdateFirebaseTokenTask;
import in.aldabex.projectofficer.dashboard.DashboardFragment;
import in.aldabex.projectofficer.doorstepdemo.DoorStepDemoListFragment;
import in.aldabex.projectofficer.enquiry.EnquiryListFragment;
import in.aldabex.projectofficer.events.EventListFragment;
import in.aldabex.projectofficer.exchangerequest.ExchangeRequestFragment;
import in.aldabex.projectofficer.feedback.FeedbackFragment;
import in.aldabex.projectofficer.invoice.InvoiceListFragment;
import in.aldabex.projectofficer.jobCard.JobCardFragment;
import in.aldabex.projectofficer.login.LoginActivity;
import in.aldabex.projectofficer.notification.NotificationFragment;
import in.aldabex.projectofficer.notification.NotificationNavigator;
import in.aldabex.projectofficer.profile.ViewEditProfileActivity;
import in.aldabex.projectofficer.purchaseBill.PurchaseOrderListFragment;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
import in.aldabex.projectofficer.training.TrainingDetailFragment;
import in.aldabex.projectofficer.training.TrainingListFragment;
import in.aldabex.projectofficer.warrantyclaim.WarrantyClaimFragment;
import in.aldabex.projectofficer.warrantyclaim.WarrantyClaimFragment2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomeActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
  private static final String TAG = "HomeActivity";
  /**
   * Static so updateProfileHeader can be called through the class without an instance; they stay
   * null until onCreate has looked them up, and appContext holds the activity itself.
   */
  private static CircleImageView profileImage;
  private static TextView profileName;
  private static Context appContext;
  private Toolbar toolbar;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private FrameLayout bottomSheetView;
  private BottomSheetBehavior bottomSheetBehavior;
  AlertDialog.Builder dialogBuilder;
  /**
   * Top-level drawer entries in display order; a list position from the ExpandableListView
   * callbacks indexes straight into this list.
   */
  List<NavMenuItem> menuGroups = new ArrayList();
  /**
   * Maps each group to its child list, or to null when the group has no children; onChildClick
   * depends on that null to ignore groups without children.
   */
  HashMap<NavMenuItem, List<NavMenuItem>> menuChildren = new HashMap();
  NavigationExpandableAdapter menuAdapter;
  ExpandableListView menuList;
  private MenuItem badgeMenuItem;
  private ImageView logo;
  /**
   * Filled from the launch intent's "type" and "type_id" extras and passed to
   * NotificationNavigator; they stay empty when the activity starts without extras.
   */
  private String notificationType = "";
  private String notificationTypeId = "";
  private ConstraintLayout notificationBadge;
  /**
   * Set in onCreate from the badge layout placed in the toolbar, so it can be reached without an
   * instance once the screen exists.
   */
  public static TextView notificationCount;

  
  public static void updateProfileHeader()
  {
    String str = AppUtils.getPrefString("profile_picture");
    // The stored picture path is appended as it is to the media base URL. Without a picture the
    // image is reset to the camera icon; the name is shown either way.
    profileName.setText(AppUtils.getPrefString("firstname") + " " + AppUtils.getPrefString("lastname"));
    if ((str != null) && (!str.isEmpty())) {
      // Both cache policies are turned off, so a new picture stored under the same path is
      // downloaded again rather than served from an earlier copy.
      Picasso.get().load("https://www.vendor-portal.example/pub/media/customer" + str).placeholder(android.support.v7.content.res.AppCompatResources.getDrawable(appContext, R.drawable.camera_icon)).error(android.support.v7.content.res.AppCompatResources.getDrawable(appContext, R.drawable.camera_icon)).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileImage, null);
      return;
    }
    Picasso.get().load(R.drawable.camera_icon).error(android.support.v7.content.res.AppCompatResources.getDrawable(appContext, R.drawable.camera_icon)).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileImage, null);
  }
  
  /**
   * Pairs each group name, by index, with entries from fixed fragment and class-name arrays of 15
   * slots, so the string array must not be longer than that. A longer array throws out of bounds,
   * and the catch below then leaves the menu with only the groups added so far.
   */
  private void buildMenu()
  {
    try
    {
      Resources resources = getResources();
      String[] groupNames = resources.getStringArray(R.array.menu_parent_group_name);
      String[] childNames = resources.getStringArray(R.array.menu_child_name);
      // Entries without a fragment are handled by their title in onGroupClick
      Fragment[] groupFragments = new Fragment[]{null, new DashboardFragment(), new ServiceRequestFragment(), new JobCardFragment(), new ExchangeRequestFragment(), new DoorStepDemoListFragment(), new EnquiryListFragment(), new CatalogueFragment(), new TrainingListFragment(), new EventListFragment(), new InvoiceListFragment(), new PurchaseOrderListFragment(), null, new FeedbackFragment(), null};
      
      // Kept in parallel with groupFragments; onGroupClick uses the instance only as a
      // null/non-null flag and builds a fresh fragment from this class name on every tap.
      String[] groupFragmentClassNames = new String[]{null, DashboardFragment.class.getName(), ServiceRequestFragment.class.getName(), JobCardFragment.class.getName(), ExchangeRequestFragment.class.getName(), DoorStepDemoListFragment.class.getName(), EnquiryListFragment.class.getName(), CatalogueFragment.class.getName(), TrainingListFragment.class.getName(), EventListFragment.class.getName(), InvoiceListFragment.class.getName(), PurchaseOrderListFragment.class.getName(), null, FeedbackFragment.class.getName(), null};
      
      // Child names index these three-slot arrays, so the child string array must hold at most
      // three entries.
      Fragment[] childFragments = new Fragment[]{new WarrantyClaimFragment2(), new in.aldabex.projectofficer.warrantyclaim.InvoiceListFragment(), new WarrantyClaimFragment()};
      
      String[] childFragmentClassNames = new String[]{WarrantyClaimFragment2.class.getName(), in.aldabex.projectofficer.warrantyclaim.InvoiceListFragment.class.getName(), WarrantyClaimFragment.class.getName()};
      
      for (int i = 0; i < groupNames.length; i++)
      {
        String groupName = groupNames[i];
        NavMenuItem groupItem;
        // The group whose title matches the claims string gets no fragment, and its child-list
        // flag is passed as true, so it expands instead of opening a screen.
        if (groupName.equalsIgnoreCase(getResources().getString(R.string.menu_claims)))
        {
          groupItem = new NavMenuItem(groupName, true, true, null, null);
        }
        else
        {
          groupItem = new NavMenuItem(groupName, true, false, groupFragments[i], groupFragmentClassNames[i]);
        }
        this.menuGroups.add(groupItem);
        if (!groupItem.hasChildren)
        {
          this.menuChildren.put(groupItem, null);
        }
        else
        {
          List<NavMenuItem> childItems = new ArrayList<>();
          // Every group that has children gets a new list built from all child names, each child
          // holding one of the shared fragment instances from childFragments.
          for (int j = 0; j < childNames.length; j++)
          {
            String childName = childNames[j];
            NavMenuItem childItem = new NavMenuItem(childName, false, false, childFragments[j], childFragmentClassNames[j]);
            
            childItems.add(childItem);
          }
          this.menuChildren.put(groupItem, childItems);
        }
      }
    }
    catch (Exception e)
    {
      // The exception is only logged, so a failure here leaves a partial or empty menu and
      // onCreate still continues to build the adapter.
      e.printStackTrace();
    }
  }
  
  /**
   * Handles back in a fixed priority: bottom sheet first, then the open drawer, then the fragment
   * back stack, and only when all three are idle does it ask before exiting.
   */
  public void onBackPressed()
  {
    // When the sheet is in the state compared here it is moved to another state and the press is
    // consumed, so back never reaches the drawer or fragments while the sheet is in that state.
    if (this.bottomSheetBehavior.getState() == 3)
    {
      this.bottomSheetBehavior.setState(4);
      return;
    }
    if (this.drawerLayout.isDrawerOpen(GravityCompat.START))
    {
      this.drawerLayout.closeDrawer(GravityCompat.START);
      return;
    }
    // The HomeFragment added in onCreate is not on the back stack, so a count of zero means the
    // home content is showing and the next step is the exit prompt.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0)
    {
      super.onBackPressed();
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false);
    builder.setMessage(getResources().getString(R.string.exit_confirmation_message));
    builder.setPositiveButton(getString(R.string.yes_text), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialogInterface, int which)
      {
        // The receiver registered in onResume listens for this action and unregisters the download
        // receivers before the activity finishes.
        Intent intent = new Intent();
        intent.setAction("servicedealer.unregister.downloadreceivers");
        HomeActivity.this.sendBroadcast(intent);
        HomeActivity.this.finish();
      }
    });
    builder.setNegativeButton(getString(R.string.no_text), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialogInterface, int which)
      {
        dialogInterface.cancel();
      }
    });
    builder.create().show();
  }
  
  /**
   * Opens the tapped child's stored fragment instance, and ignores taps on groups whose child list
   * is null.
   */
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
  {
    if (this.menuChildren.get(this.menuGroups.get(groupPosition)) != null)
    {
      NavMenuItem childItem = this.menuChildren.get(this.menuGroups.get(groupPosition)).get(childPosition);
      if (childItem.fragment != null)
      {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, childItem.fragment).addToBackStack(childItem.fragment.getClass().getName()).commit();
        // Called only to close the drawer: while the drawer is open and the sheet is not in the
        // state checked first, onBackPressed closes the drawer and returns before reaching the
        // back stack.
        onBackPressed();
      }
    }
    // Returning false leaves the list's default click handling in place.
    return false;
  }
  
  /**
   * Sets up the views, listeners and drawer menu, puts HomeFragment in the frame on first
   * creation, and then forwards any notification extras to NotificationNavigator.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    
    this.dialogBuilder = new android.app.AlertDialog.Builder(this);
    appContext = this;
    if (AppUtils.isNetworkAvailable())
    {
      Boolean tokenUpdated = AppUtils.getPrefBoolean("is_firebase_token_updated");
      // Concatenation turns a missing token into the four-letter text "null", which fails the
      // 32-character check below, so the push token is sent only for a stored token of exactly
      // that length.
      String customerToken = "" + AppUtils.getAuthToken("customertoken");
      if ((!tokenUpdated) && (customerToken != null) && (customerToken.length() == 32))
      {
        String firebaseToken = AppUtils.getPrefString("firebaseAccessToken");
        // Rejects an empty value and the literal text "null"; calling equalsIgnoreCase on the
        // literals also keeps a null token from throwing before its own null check.
        if ((!"".equalsIgnoreCase(firebaseToken)) && (!"null".equalsIgnoreCase(firebaseToken)) && (firebaseToken != null)) {
          new UpdateFirebaseTokenTask(this, firebaseToken).execute(new Void[0]);
        }
      }
    }
    this.toolbar = ((Toolbar)findViewById(R.id.toolbar));
    Toolbar homeToolbar = this.toolbar;
    homeToolbar.inflateMenu(R.menu.menu_home);
    this.logo = ((ImageView)findViewById(R.id.aldabexLogo));
    this.drawerLayout = ((DrawerLayout)findViewById(R.id.drawerLayout));
    this.bottomSheetView = ((FrameLayout)findViewById(R.id.bottomSheet));
    this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheetView);
    this.menuList = ((ExpandableListView)findViewById(R.id.expandableListView));
    buildMenu();
    this.menuAdapter = new NavigationExpandableAdapter(this, this.menuGroups, this.menuChildren);
    
    this.menuList.setAdapter(this.menuAdapter);
    this.menuList.setOnGroupClickListener(this);
    this.menuList.setOnChildClickListener(this);
    // The first item of menu_home gets the badge layout as its action view; notificationCount is
    // found through the toolbar because that layout now lives inside it.
    this.badgeMenuItem = this.toolbar.getMenu().getItem(0);
    MenuItemCompat.setActionView(this.badgeMenuItem, R.layout.home_notification_badge);
    this.notificationBadge = ((ConstraintLayout)MenuItemCompat.getActionView(this.badgeMenuItem));
    notificationCount = ((TextView)this.toolbar.findViewById(R.id.notificationCount));
    
    NavigationView navigationView = findViewById(R.id.navigationView);
    
    // Assigns the static header views before updateProfileHeader runs on the next line, which
    // would fail if they were still null.
    profileImage = (CircleImageView)navigationView.getHeaderView(0).findViewById(R.id.navigation_profile_icon);
    profileName = (TextView)navigationView.getHeaderView(0).findViewById(R.id.navigation_profile_text);
    updateProfileHeader();
    profileImage.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        Intent intent = new Intent(HomeActivity.this, ViewEditProfileActivity.class);
        HomeActivity.this.startActivity(intent);
        HomeActivity.this.drawerLayout.closeDrawers();
      }
    });
    // Keeps the toolbar's drawer icon in step with the drawer, and hides the soft keyboard
    // whenever the drawer opens.
    this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
    {
      public final void onDrawerOpened(View drawerView)
      {
        super.onDrawerOpened(drawerView);
        // If no view has focus, getCurrentFocus returns null and the exception is caught, so that
        // open ends without calling syncState.
        try
        {
          ((InputMethodManager)HomeActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(HomeActivity.this.getCurrentFocus().getWindowToken(), 0);
          syncState();
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      
      public final void onDrawerClosed(View drawerView)
      {
        super.onDrawerClosed(drawerView);
        syncState();
      }
    };
    this.drawerLayout.addDrawerListener(this.drawerToggle);
    // Syncs the icon once at start so it matches the drawer's initial state.
    this.drawerToggle.syncState();
    this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
    {
      public final boolean onMenuItemClick(MenuItem item)
      {
        switch (item.getItemId())
        {
        default: 
          break;
        case R.id.ic_notification: 
          HomeActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new NotificationFragment()).addToBackStack(NotificationFragment.class.getName()).commit();
          break;
        case R.id.ic_user: 
          Intent intent = new Intent(HomeActivity.this, ViewEditProfileActivity.class);
          HomeActivity.this.startActivity(intent);
        }
        return true;
      }
    });
    // The badge view gets its own listener and opens the same NotificationFragment as the
    // ic_notification menu case.
    this.notificationBadge.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        HomeActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new NotificationFragment()).addToBackStack(NotificationFragment.class.getName()).commit();
      }
    });
    this.logo.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        // The pop is queued ahead of the replace, so the top back stack entry is dropped first and
        // then HomeFragment is pushed as a new entry.
        HomeActivity.this.getSupportFragmentManager().popBackStack();
        HomeActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).addToBackStack(HomeFragment.class.getName()).commit();
      }
    });
    // On recreation the fragment manager restores the earlier content, so the base HomeFragment is
    // added only on a fresh start and outside the back stack.
    if (savedInstanceState == null)
    {
      HomeFragment homeFragment = new HomeFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.content_frame, homeFragment).commit();
    }
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      this.notificationType = extras.getString("type", "");
      this.notificationTypeId = extras.getString("type_id", "");
      new StringBuilder("firebaseMessage Type: ").append(this.notificationType);
      new StringBuilder("firebaseMessage TypeId: ").append(this.notificationTypeId);
      // Runs whenever the launch intent has any extras, with empty strings for the keys that are
      // absent; the two empty arguments are passed as they stand.
      NotificationNavigator.openTarget(this, this.notificationType, "", this.notificationTypeId, "");
    }
  }
  
  /**
   * Decides what a tapped group does and always returns false, so the list still does its own
   * expand or collapse after this runs.
   */
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
  {
    // Groups with children are left to the list to expand, which is how the claims entry opens its
    // children.
    if ((!this.menuGroups.get(groupPosition).isGroup) || (this.menuGroups.get(groupPosition).hasChildren)) {
      return false;
    }
    if (this.menuGroups.get(groupPosition).fragment != null)
    {
      Fragment fragment = null;
      String fragmentClassName = this.menuGroups.get(groupPosition).fragmentClass;
      try
      {
        // Builds a new fragment from the stored class name with an empty Bundle; if that throws,
        // nothing is committed but the drawer is still closed below.
        fragment = Fragment.instantiate(this, fragmentClassName, new Bundle());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (fragment != null) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(fragment.getClass().getName()).commit();
      }
      // As in onChildClick, this call closes the open drawer.
      onBackPressed();
    }
    else
    {
      String title = this.menuGroups.get(groupPosition).menuName;
      // Groups without a fragment are told apart by their title, so the home and logout strings
      // must match the menu titles ignoring case.
      if (title.equalsIgnoreCase(getResources().getString(R.string.menu_home)))
      {
        onBackPressed();
        Intent intent = new Intent(EscortDealerApplication.getAppContext(), HomeActivity.class);
        // Starts a new HomeActivity through the application context, which is why a flag is set on
        // the intent, and then finishes this instance.
        intent.setFlags(268435456);
        EscortDealerApplication.getAppContext().startActivity(intent);
        finish();
      }
      else if (title.equalsIgnoreCase(getResources().getString(R.string.menu_logout)))
      {
        // Closes the drawer before the confirmation dialog appears; the shared dialogBuilder gets
        // new text and buttons on each logout tap.
        onBackPressed();
        this.dialogBuilder.setMessage(getResources().getString(R.string.logout_confirm_message)).setCancelable(false).setPositiveButton(getResources().getString(R.string.yes_text), new android.content.DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialogInterface, int which)
          {
            // Starts the logout request only when the network is available; otherwise a toast
            // explains why.
            if (AppUtils.isNetworkAvailable())
            {
              new LogoutTask().execute(new Void[0]);
              dialogInterface.cancel();
            }
            else
            {
              Toast.makeText(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
            }
          }
        }).setNegativeButton(getResources().getString(R.string.no_text), new android.content.DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialogInterface, int which)
          {
            dialogInterface.cancel();
          }
        });
        AlertDialog dialog = this.dialogBuilder.create();
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.show();
      }
    }
    return false;
  }
  
  /**
   * Forwards permission results only to TrainingDetailFragment instances, since it is the only
   * fragment type here that gets them.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments != null)
    {
      Iterator<Fragment> iterator = fragments.iterator();
      while (iterator.hasNext())
      {
        Fragment fragment = iterator.next();
        if ((fragment instanceof TrainingDetailFragment)) {
          fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
      }
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    try
    {
      // Registered on each resume; the catch keeps a failed registration from stopping the resume.
      registerReceiver(this.unregisterReceiver, this.unregisterFilter);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The same action string is sent by the exit dialog in onBackPressed, so sender and filter must
   * stay in step.
   */
  IntentFilter unregisterFilter = new IntentFilter("servicedealer.unregister.downloadreceivers");
  /**
   * On the exit broadcast it unregisters the static download receivers of TrainingDetailFragment
   * and CatalogueItemsFragment when they are set, and then unregisters itself.
   */
  BroadcastReceiver unregisterReceiver = new BroadcastReceiver()
  {
    public final void onReceive(Context context, Intent intent)
    {
      if (TrainingDetailFragment.downloadReceiver != null) {
        context.unregisterReceiver(TrainingDetailFragment.downloadReceiver);
      }
      if (CatalogueItemsFragment.downloadReceiver != null) {
        context.unregisterReceiver(CatalogueItemsFragment.downloadReceiver);
      }
      context.unregisterReceiver(this);
    }
  };
  
  /**
   * Raw AsyncTask: doInBackground returns an ApiResponseModel as Object and onPostExecute casts it
   * back.
   */
  private final class LogoutTask extends AsyncTask
  {
    protected final Object doInBackground(Object[] arg)
    {
      // The logout endpoint path is built from the device's Android ID followed by "/1", sent as a
      // GET with the stored customer token.
      String url = "https://www.vendor-portal.example/rest/V1/etc/profile-logout/" + Settings.Secure.getString(HomeActivity.appContext.getContentResolver(), "android_id") + "/1";
      
      String authToken = AppUtils.getAuthToken("customertoken");
      
      
      ApiResponseModel apiResponseModel = new ApiResponseModel();
      HttpURLConnection connection = null;
      try
      {
        connection = AppUtils.openHttpConnection("GET", url, authToken, "application/json; charset=UTF-8", null);
        apiResponseModel.statusCode = Integer.valueOf(connection.getResponseCode());
        // A 200 response is read from the input stream and any other status from the error stream,
        // so message holds the server's body in both cases.
        apiResponseModel.message = AppUtils.readStreamToString(connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
      }
      catch (SocketTimeoutException e)
      {
        e.printStackTrace();
        // Both timeout kinds are stored as 504 with the timeout string, which onPostExecute checks
        // for before it tries any JSON parsing.
        apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
        apiResponseModel.message = HomeActivity.appContext.getResources().getString(R.string.connection_timeout);
      }
      catch (ConnectTimeoutException e)
      {
        e.printStackTrace();
        apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
        apiResponseModel.message = HomeActivity.appContext.getResources().getString(R.string.connection_timeout);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        
        apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
        // Any other I/O failure is stored as 400 with the exception text; String.valueOf turns a
        // null message into "null", so message is never null here.
        apiResponseModel.message = String.valueOf(e.getMessage());
      }
      finally
      {
        if (connection != null) {
          connection.disconnect();
        }
      }
      return apiResponseModel;
    }
    
    /**
     * Parses the server reply and picks one outcome: a timeout toast, the session-expired
     * snackbar, an error message, a successful logout, or a generic bad-request toast.
     */
    protected final void onPostExecute(Object taskResult)
    {
      ApiResponseModel res = (ApiResponseModel)taskResult;
      super.onPostExecute(res);
      if (res != null)
      {
        try
        {
          // Bodies for 504 and 401 are not parsed, since the 504 body is the local timeout text;
          // any other body is parsed to find out whether it is a JSON object, a JSON array or a
          // plain value.
          Object response = (res.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || res.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(res.message).nextValue();
          res.statusCode.toString();
          res.message.toString();
          response.toString();
          if (res.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
          {
            Toast.makeText(HomeActivity.appContext, HomeActivity.appContext.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
            return;
          }
          if (res.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED)
          {
            AppUtils.showSessionExpiredSnackbar(HomeActivity.this.drawerLayout, "customertoken", HomeActivity.appContext);
            return;
          }
          // A JSON object reply is shown as a message in both a snackbar and a toast, and the
          // session stays logged in.
          if ((response instanceof JSONObject))
          {
            String message = new JSONObject(res.message).getString("message");
            Snackbar.make(HomeActivity.this.drawerLayout, message, Snackbar.LENGTH_SHORT).show();
            Toast.makeText(HomeActivity.appContext, message, Toast.LENGTH_LONG).show();
            return;
          }
          if ((response instanceof JSONArray))
          {
            // Only the first array element is read; for example [{"status":1,"message":"..."}]
            // clears the stored preferences, opens LoginActivity and finishes this screen.
            JSONObject result = new JSONArray(res.message).getJSONObject(0);
            if ((result.has("status")) && (result.getInt("status") == 1))
            {
              AppUtils.showToast(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.logout_success_message));
              AppUtils.clearPrefs();
              Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
              intent.addFlags(335577088);
              HomeActivity.this.startActivity(intent);
              HomeActivity.this.finish();
            }
            // The message is shown whenever present, after a successful logout as well as on
            // failure.
            if (result.has("message"))
            {
              Toast.makeText(HomeActivity.appContext, result.getString("message"), Toast.LENGTH_SHORT).show();
            }
            return;
          }
          // A reply that parses to a plain value rather than an object or array ends here with the
          // bad-request toast.
          Toast.makeText(HomeActivity.appContext, HomeActivity.appContext.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
          return;
        }
        catch (JSONException e)
        {
          // A body that is not valid JSON, or that lacks a field read above, falls through to the
          // bad-request toast at the end of the method.
          e.printStackTrace();
        }
        catch (Exception e)
        {
          // Any other exception is only logged and shows no message.
          e.printStackTrace();
          return;
        }
      }
      else
      {
        if (res != null) {
          throw new RuntimeException(HomeActivity.this.getResources().getString(R.string.throw_exception));
        }
      }
      Toast.makeText(HomeActivity.appContext, HomeActivity.appContext.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
    }
  }
}
