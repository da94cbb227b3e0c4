/*
 * Turns a notification's type string into a screen change inside HomeActivity. Each known type
 * replaces the content_frame container with a matching fragment, built from targetId, from items
 * and title, or from a fixed argument. Types that share a screen fall through to one case, and the
 * single transaction is committed after the switch. The context must be a HomeActivity, since
 * every branch casts it to reach the support fragment manager.
 */
package in.aldabex.projectofficer.notification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.doorstepdemo.DoorStepDemoDetailFragment;
import in.aldabex.projectofficer.enquiry.EnquiryDetailFragment;
import in.aldabex.projectofficer.events.EventDetailsFragment;
import in.aldabex.projectofficer.events.EventFormFragment;
import in.aldabex.projectofficer.exchangerequest.ExchangeDetailFragment;
import in.aldabex.projectofficer.freeEvaluation.FreeEvaluationDetailFragment;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.homeScreen.HomeFragment;
import in.aldabex.projectofficer.loanApplication.LoanApplicationFragment;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;

/**
 * The type Notification navigator.
 */
public final class NotificationNavigator {


    /**
     * Open target.
     *
     * @param context  the context
     * @param type     the type
     * @param items    the items
     * @param targetId the target id
     * @param title    the title
     */
    public static void openTarget(Context context, String type, String items, String targetId, String title){
        // Each case assigns this transaction, so exactly one is committed after the switch.
        FragmentTransaction fragmentTransaction;

        // A String switch compares with equals and is case-sensitive; a null type throws
        // NullPointerException before any case is tried.
        switch (type) {

            // PDI Nav
            case "pdi_create":
            case "installation_create":
            case "service_create":
            // Creation types open ServiceRequestFragment with argument "0". The next two groups
            // open the same fragment with "1" and "3", so only that argument tells the three
            // groups apart.
            case "service_request":{
                fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, ServiceRequestFragment.newInstance("0"));
                // Back-stack entries are named by the fragment's class name, so going back
                // restores the screen shown before this one.
                fragmentTransaction = fragmentTransaction.addToBackStack(ServiceRequestFragment.class.getName());
                break;
            }

            // Installation Nav
            case "installation_reschedule":
            case "installation_second":
            case "sr_reschedule":{

                fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, ServiceRequestFragment.newInstance("1"));
                fragmentTransaction = fragmentTransaction.addToBackStack(ServiceRequestFragment.class.getName());
                break;
            }

            // Close Nav
            case "service_close":
            case "pdi_close":
            case "installation_close": {

                fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, ServiceRequestFragment.newInstance("3"));
                fragmentTransaction = fragmentTransaction.addToBackStack(ServiceRequestFragment.class.getName());
                break;
            }

            case "enquiry_detail":{
                // Unlike the other detail screens, the enquiry id is passed inside a Bundle under
                // the key "id" instead of as a direct argument.
                Bundle mBundle = new Bundle();
                mBundle.putString("id", targetId);
                fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, EnquiryDetailFragment.newInstance(mBundle));
                fragmentTransaction = fragmentTransaction.addToBackStack(EnquiryDetailFragment.class.getName());
                break;
            }

            case "order_loan_notification":{

                // The loan, exchange, free-evaluation, demo and event screens below all receive
                // targetId directly as their only argument.
                fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, LoanApplicationFragment.newInstance(targetId));
                fragmentTransaction = fragmentTransaction.addToBackStack(LoanApplicationFragment.class.getName());
                break;
            }

            case "order_exchange_notification":
            case "mol_anmol_submit_quote":
            case "customer_accept_po_offer":
            // Four differently named types all lead to the same exchange detail screen for
            // targetId.
            case "exchange_request_notification":{
                fragmentTransaction=((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, ExchangeDetailFragment.newInstance(targetId));
                fragmentTransaction = fragmentTransaction.addToBackStack(ExchangeDetailFragment.class.getName());
                break;
            }

            case "create_free_evaluation":
            case "mol_anmol_quoted":{
                fragmentTransaction=((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, FreeEvaluationDetailFragment.newInstance(targetId));
                fragmentTransaction = fragmentTransaction.addToBackStack(FreeEvaluationDetailFragment.class.getName());
                break;
            }

            case "create_demo_request":
            case "schedule_demo_request":
            case "close_demo_request":{
                fragmentTransaction=((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, DoorStepDemoDetailFragment.newInstance(targetId));
                fragmentTransaction = fragmentTransaction.addToBackStack(DoorStepDemoDetailFragment.class.getName());
                break;
            }
            // assign_event opens the event's details, while event_submission opens
            // EventFormFragment; both are keyed by targetId.
            case "assign_event":{
                fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, EventDetailsFragment.newInstance(targetId));
                fragmentTransaction = fragmentTransaction.addToBackStack(EventDetailsFragment.class.getName());
                break;
            }
            case "event_submission": {
                fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, EventFormFragment.newInstance(targetId));
                fragmentTransaction = fragmentTransaction.addToBackStack(EventFormFragment.class.getName());
                break;
            }


            case "content":
            case "sr_feedback_good":
            case "sr_feedback_bad":{
                // Items that are empty, the text "null" in any case, or null open the full
                // NotificationFragment list. Otherwise items and title open
                // NotificationDetailFragment. The constant-first equalsIgnoreCase calls let a null
                // items reach the null test without throwing.
                if ("".equalsIgnoreCase(items) || "null".equalsIgnoreCase(items) || items == null) {
                    fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, new NotificationFragment());
                    fragmentTransaction = fragmentTransaction.addToBackStack(NotificationFragment.class.getName());
                } else {
                    fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, NotificationDetailFragment.newInstance(items, title));
                    fragmentTransaction = fragmentTransaction.addToBackStack(NotificationDetailFragment.class.getName());
                }
                break;
            }


            // Unknown or newly added types land on a HomeFragment. Unlike every other case, this
            // one adds no back-stack entry.
            default: {
                HomeFragment homeFragment = new HomeFragment();
                fragmentTransaction = ((HomeActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, homeFragment);
            }
        }
        // commit schedules the transaction instead of running it at once, and it follows whichever
        // branch ran, the default one included.
        fragmentTransaction.commit();

    }
}
