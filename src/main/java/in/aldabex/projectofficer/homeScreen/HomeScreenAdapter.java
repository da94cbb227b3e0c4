/*
 * Builds a home screen list of exactly six rows: row 0 is a grid of service shortcuts with update
 * badges, rows 1 to 3 are notification cards for the latest service request, job card and event,
 * row 4 is a special-offer image, and row 5 is a training carousel with a thumbnail.
 * getItemViewType returns the position, so onCreateViewHolder picks each row's layout and holder,
 * and onBindViewHolder fills rows by position. Rows 0 and 4 are filled inside their holder
 * constructors instead. Every row reads the one shared HomeFragmentDataModel. Taps either pass a
 * service index to the OnServiceSelectedListener or replace R.id.content_frame in the activity
 * with a detail fragment that is added to the back stack.
 */
package in.aldabex.projectofficer.homeScreen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.events.EventDetailsFragment;
import in.aldabex.projectofficer.jobCard.JobCardFragment;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
import in.aldabex.projectofficer.training.TrainingDetailFragment;
import in.aldabex.projectofficer.widget.SidePeekViewPager;

public final class HomeScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to read strings, show toasts, inflate carousel pages and run fragment transactions; it
     * is handed on to each TrainingPagerAdapter.
     */
    Context context;
    OnServiceSelectedListener listener;
    /**
     * Shared by the adapter and every inner holder and pager adapter, which read it through the
     * outer instance at construction, bind and tap time.
     */
    HomeFragmentDataModel model;

    /**
     * The context must be an android.support.v7.app.AppCompatActivity, because the click handlers cast it to that
     * type to open fragments. The model's critical list, updates, trainings and special offer are
     * read without null checks, so all of them must be present.
     */
    public HomeScreenAdapter(Context context,HomeFragmentDataModel model, OnServiceSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.model=model;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null if the view type matches no case below.
        RecyclerView.ViewHolder holder = null;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Only types 0 to 5 are handled here. Any other type leaves holder null and the call below
        // would throw. getItemViewType() returns the position and getItemCount() reports six rows, so types stay in that
        // range.
        switch (viewType) {

            case 0:
                // inflate service grid

                view = layoutInflater.inflate(R.layout.home_services_item, parent, false);
                holder = new ServiceGridHolder(view);
                break;

            // Rows 1, 2 and 3 share one layout and holder class; only onBindViewHolder makes them
            // differ, by icon, colours, backgrounds and content.
            case 1:

                // inflate notification line item

                view = layoutInflater.inflate(R.layout.notification_details, parent, false);
                holder = new NotificationHolder(view);
                break;

            case 2:

                // inflate notification line item

                view = layoutInflater.inflate(R.layout.notification_details, parent, false);
                holder = new NotificationHolder(view);
                break;

            case 3:

                // inflate notification line item

                view = layoutInflater.inflate(R.layout.notification_details, parent, false);
                holder = new NotificationHolder(view);
                break;

            case 4:

                // inflate home ad

                view = layoutInflater.inflate(R.layout.home_ad_item, parent, false);
                holder = new HomeAdHolder(view);
                break;

            case 5:

                // inflate bottom pager

                view = layoutInflater.inflate(R.layout.home_bottom_pager, parent, false);
                holder = new HomeBottomPagerHolder(view);
                break;

        }

        // No holder here is recyclable. The badges in row 0 and the ad in row 4 are set only in
        // their holder constructors, so they show the model as it stood when the holder was
        // created.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows 0 and 4 bind nothing, because their holders fill themselves when constructed.
        switch (position) {
            case 0:
                break;
            case 1:
                // The cast holds because the view type equals the position, and type 1 always
                // creates a NotificationHolder.
                NotificationHolder notificationHolderOne = (NotificationHolder) holder;
                notificationHolderOne.iconView.setText("\ue900");
                notificationHolderOne.iconView.setTextColor(Color.parseColor("#3550b6"));
                // The icon and card backgrounds come from the application context's resources, not
                // from the adapter's context.
                notificationHolderOne.iconView.setBackground(EscortDealerApplication.getAppContext().getResources().getDrawable(R.drawable.service_request_circle_background));
                notificationHolderOne.descriptionContainer.setBackground(EscortDealerApplication.getAppContext().getResources().getDrawable(R.drawable.service_request_notification_background));
                // Shows the title of the last item in the list. For a list of 3 items that is
                // index 2. A click listener is attached only when there is such an item. When the
                // list is null or empty, the card shows the no_service_request text and gets no
                // listener from this binding.
                if (model.getCritical_list().getService_request() != null && model.getCritical_list().getService_request().getList().size() > 0) {
                    notificationHolderOne.descriptionView.setText(model.getCritical_list().getService_request().getList().get(model.getCritical_list().getService_request().getList().size() - 1).getTitle());

                    notificationHolderOne.descriptionContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The model is read again at tap time. If the service request has
                            // become null since binding, a toast is shown instead of navigating.
                            if (model.getCritical_list().getService_request() != null) {
                                // Replaces the main content area and records the transaction on
                                // the back stack under the fragment's class name, so Back returns
                                // to the home screen.
                                Fragment mFragment = new ServiceRequestFragment();
                                ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).addToBackStack(ServiceRequestFragment.class.getName()).commit();
                            } else {
                                AppUtils.showToast(context, context.getString(R.string.no_service_request));
                            }
                        }
                    });
                } else {
                    notificationHolderOne.descriptionView.setText(context.getString(R.string.no_service_request));
                }

                break;
            case 2:
                NotificationHolder notificationHolderTwo = (NotificationHolder) holder;
                // Rows 2 and 3 hide the pending marker; row 1 leaves it as the layout inflates it.
                notificationHolderTwo.pendingView.setVisibility(View.GONE);
                notificationHolderTwo.iconView.setText("\ue901");
                notificationHolderTwo.iconView.setTextColor(Color.parseColor("#00b2ea"));
                notificationHolderTwo.iconView.setBackground(EscortDealerApplication.getAppContext().getResources().getDrawable(R.drawable.job_card_circle_background));
                notificationHolderTwo.descriptionContainer.setBackground(EscortDealerApplication.getAppContext().getResources().getDrawable(R.drawable.job_card_notification_background));
                // Same rule as row 1: the title of the last job card is shown, and the tap
                // listener is set only when at least one exists.
                if (model.getCritical_list().getJob_card() != null && model.getCritical_list().getJob_card().getList().size() > 0) {
                    notificationHolderTwo.descriptionView.setText(model.getCritical_list().getJob_card().getList().get(model.getCritical_list().getJob_card().getList().size() - 1).getTitle());

                    notificationHolderTwo.descriptionContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (model.getCritical_list().getJob_card() != null) {
                                Fragment mFragment = new JobCardFragment();
                                ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).addToBackStack(JobCardFragment.class.getName()).commit();
                            } else {
                                AppUtils.showToast(context, context.getString(R.string.no_job_card));
                            }
                        }
                    });
                } else {
                    notificationHolderTwo.descriptionView.setText(context.getString(R.string.no_job_card));
                }

                break;

            case 3:
                NotificationHolder notificationHolderThree = (NotificationHolder) holder;

                notificationHolderThree.pendingView.setVisibility(View.GONE);
                // Row 3 takes its icon text from a string resource, while rows 1 and 2 set a
                // literal string.
                notificationHolderThree.iconView.setText(context.getResources().getString(R.string.event_icon));
                notificationHolderThree.iconView.setTextColor(Color.parseColor("#3ec4a1"));
                notificationHolderThree.iconView.setBackground(EscortDealerApplication.getAppContext().getResources().getDrawable(R.drawable.events_circle_background));
                notificationHolderThree.descriptionContainer.setBackground(EscortDealerApplication.getAppContext().getResources().getDrawable(R.drawable.events_notification_background));
                if (model.getCritical_list().getEvents() != null && model.getCritical_list().getEvents().getList().size() > 0) {
                    notificationHolderThree.descriptionView.setText(model.getCritical_list().getEvents().getList().get(model.getCritical_list().getEvents().getList().size() - 1).getTitle());

                    notificationHolderThree.descriptionContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (model.getCritical_list().getEvents() != null) {
                                // The event id is read at tap time from the last list item, the
                                // same index whose title was shown at bind time. It is passed to
                                // EventDetailsFragment.newInstance.
                                String id = model.getCritical_list().getEvents().getList().get(model.getCritical_list().getEvents().getList().size() - 1).getEvent_id();

                                EventDetailsFragment mFragment = EventDetailsFragment.newInstance(id);
                                ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).addToBackStack(EventDetailsFragment.class.getName()).commit();
                            } else {
                                AppUtils.showToast(context, context.getString(R.string.no_event_available));
                            }
                        }
                    });
                } else {
                    notificationHolderThree.descriptionView.setText(context.getString(R.string.no_event_available));
                }

                break;

            case 4:
                break;
            case 5:

                // Loads the first training's image into the thumbnail before any page change, with
                // the placeholder drawable shown while loading and on error.
                if (model.getTrainings().size() > 0) {
                    Picasso.get()
                            .load(model.getTrainings().get(0).getImage())
                            .error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder)
                            .into(((HomeBottomPagerHolder) holder).thumbnail, null);

                    new StringBuilder("HomeListImage").append(model.getTrainings().get(0).getImage());
                }

                HomeBottomPagerHolder pagerHolder = (HomeBottomPagerHolder) holder;
                // A new TrainingPagerAdapter is made on each bind of row 5, and it reads the same
                // model's training list.
                pagerHolder.pager.setAdapter(new TrainingPagerAdapter(context));
                pagerHolder.pager.setAnimationEnabled(true);
                pagerHolder.pager.setFadeEnabled(true);
                // Carousel look is set here: animation and fade are on, the fade factor is 0.9 and
                // the page margin is 33.
                pagerHolder.pager.setFadeFactor(0.9F);
                pagerHolder.pager.setPageMargin(33);
                // The listener keeps the thumbnail's tap target in step with the carousel. Each
                // callback below swaps in a new click listener that captures a page position.
                pagerHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }

                    @Override
                    public void onPageScrolled(final int position, float v, int pixels) {
                        ((HomeBottomPagerHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // The training id is turned into a String by concatenation and
                                // passed under the key "id". For example, an id of 42 becomes
                                // "42".
                                bundle.putString("id", model.getTrainings().get(position).getId() + "");
                                Fragment fragment = TrainingDetailFragment.newInstance(bundle);
                                ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(TrainingDetailFragment.class.getName()).commit();
                            }
                        });
                    }

                    @Override
                    public void onPageSelected(final int position) {
                        // Takes the page view tagged with the given position and overwrites its
                        // title and description with the training at that position. It then
                        // loads that training's image into the shared thumbnail.
                        View view = ((HomeBottomPagerHolder) holder).pager.findViewWithTag(position);
                        TextView titleView = view.findViewById(R.id.trainingTitleTextView);
                        TextView descriptionView = view.findViewById(R.id.trainingDescription);

                        titleView.setText("" + model.getTrainings().get(position).getTitle());
                        // Html.fromHtml parses the description's markup, and toString keeps only
                        // the plain text.
                        descriptionView.setText(Html.fromHtml("" + model.getTrainings().get(position).getDescription()).toString());

                        Picasso.get()
                                .load(model.getTrainings().get(position).getImage())
                                .error(R.drawable.placeholder)
                                .placeholder(R.drawable.placeholder)
                                .into(((HomeBottomPagerHolder) holder).thumbnail, null);

                        ((HomeBottomPagerHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", model.getTrainings().get(position).getId() + "");
                                Fragment fragment = TrainingDetailFragment.newInstance(bundle);
                                ((android.support.v7.app.AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(TrainingDetailFragment.class.getName()).commit();
                            }
                        });

                    }
                });

                break;
        }
    }

    // every position has its own view type
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        // The count is fixed at six and does not depend on the model. It matches cases 0 to 5 in
        // both the create and bind switches.
        return 6;
    }

    /**
     * Holds the service grid. The constructor sets each badge from model.getUpdates() and routes
     * the taps of the shortcut views to this holder. onClick turns the tapped view id into a
     * service index for the listener.
     */
    final class ServiceGridHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView serviceRequestIcon;
        TextView jobCardIcon;
        TextView enquiriesIcon;
        TextView eventsIcon;
        TextView catalogueIcon;
        TextView invoicesIcon;
        TextView trainingsIcon;
        TextView serviceRequestCount;
        TextView jobCardCount;
        TextView enquiryCount;
        TextView eventsCount;
        TextView catalogueCount;
        TextView invoiceCount;
        TextView trainingCount;
        TextView exchangeRequestIcon;
        TextView exchangeRequestCount;
        TextView demoRequestIcon;
        TextView demoRequestCount;
        ImageView demoFreeEvaluationIcon;
        TextView freeEvaluationCount;
        ImageView loanIcon;
        TextView loanCount;

        public ServiceGridHolder(View view) {
            super(view);

            serviceRequestIcon = view.findViewById(R.id.serviceRequestIconTextView);
            jobCardIcon = view.findViewById(R.id.jobCardIconTextView);
            enquiriesIcon = view.findViewById(R.id.enquiriesIconTextView);
            eventsIcon = view.findViewById(R.id.eventsIconTextView);
            catalogueIcon = view.findViewById(R.id.catalogueIconTextView);
            invoicesIcon = view.findViewById(R.id.invoicesIconTextView);
            trainingsIcon = view.findViewById(R.id.trainingsIconTextView);
            exchangeRequestIcon = view.findViewById(R.id.exchangeRequestIconTextView);
            demoRequestIcon = view.findViewById(R.id.demoRequestIconTextView);
            demoFreeEvaluationIcon = view.findViewById(R.id.demoFreeEvaluation);
            loanIcon = view.findViewById(R.id.ivLoan);
            serviceRequestCount = view.findViewById(R.id.notificationCount_serviceRequest);
            jobCardCount = view.findViewById(R.id.notificationCount_jobcard);
            enquiryCount = view.findViewById(R.id.notificationCount_enquiry);
            eventsCount = view.findViewById(R.id.notificationCount_events);
            catalogueCount = view.findViewById(R.id.notificationCount_catelog);
            invoiceCount = view.findViewById(R.id.notificationCountInvoice);
            trainingCount = view.findViewById(R.id.notificationCount_training);
            exchangeRequestCount = view.findViewById(R.id.notificationCountExchangeRequest);
            demoRequestCount = view.findViewById(R.id.notificationCountDemoRequest);
            freeEvaluationCount = view.findViewById(R.id.notificationCountfreeEvaluation);
            loanCount = view.findViewById(R.id.notificationCountLoan);


            // A badge is visible only for a positive count, which is shown as text; a count of 3
            // shows "3". Zero or a negative count hides the badge. The invoice and
            // exchange-request badges get no value here.
            if (model.getUpdates().getService_request() > 0) {
                serviceRequestCount.setVisibility(View.VISIBLE);
                serviceRequestCount.setText(model.getUpdates().getService_request() + "");
            } else {
                serviceRequestCount.setVisibility(View.GONE);
            }

            if (model.getUpdates().getJob_card() > 0) {
                jobCardCount.setVisibility(View.VISIBLE);
                jobCardCount.setText(model.getUpdates().getJob_card() + "");
            } else {
                jobCardCount.setVisibility(View.GONE);
            }

            if (model.getUpdates().getEnquires() > 0) {
                enquiryCount.setVisibility(View.VISIBLE);
                enquiryCount.setText(model.getUpdates().getEnquires() + "");
            } else {
                enquiryCount.setVisibility(View.GONE);
            }

            if (model.getUpdates().getEvents() > 0) {
                eventsCount.setVisibility(View.VISIBLE);
                eventsCount.setText(model.getUpdates().getEvents() + "");

            } else {
                eventsCount.setVisibility(View.GONE);
            }

            if (model.getUpdates().getFree_evealution() > 0) {
                freeEvaluationCount.setVisibility(View.VISIBLE);
                freeEvaluationCount.setText(model.getUpdates().getFree_evealution() + "");

            } else {
                freeEvaluationCount.setVisibility(View.GONE);
            }

            if (model.getUpdates().getLoan() > 0) {
                loanCount.setVisibility(View.VISIBLE);
                loanCount.setText(model.getUpdates().getLoan() + "");

            } else {
                loanCount.setVisibility(View.GONE);
            }

            if (model.getUpdates().getDemo_request() > 0) {
                demoRequestCount.setVisibility(View.VISIBLE);
                demoRequestCount.setText(model.getUpdates().getDemo_request() + "");
            } else {
                demoRequestCount.setVisibility(View.GONE);
            }

            if (model.getUpdates().getCatalogue() > 0) {
                catalogueCount.setVisibility(View.VISIBLE);
                catalogueCount.setText(model.getUpdates().getCatalogue() + "");
            } else {
                catalogueCount.setVisibility(View.GONE);
            }

            if (model.getUpdates().getTraining() > 0) {
                trainingCount.setVisibility(View.VISIBLE);
                trainingCount.setText(model.getUpdates().getTraining() + "");
            } else {
                trainingCount.setVisibility(View.GONE);
            }

            // Each listed view shares this holder as its click handler. The two count views,
            // exchangeRequestCount and demoRequestCount, have no case in onClick, so their taps
            // fall through the switch.
            serviceRequestIcon.setOnClickListener(this);
            jobCardIcon.setOnClickListener(this);
            enquiriesIcon.setOnClickListener(this);
            eventsIcon.setOnClickListener(this);
            catalogueIcon.setOnClickListener(this);
            invoicesIcon.setOnClickListener(this);
            trainingsIcon.setOnClickListener(this);
            exchangeRequestIcon.setOnClickListener(this);
            demoRequestIcon.setOnClickListener(this);
            exchangeRequestCount.setOnClickListener(this);
            demoRequestCount.setOnClickListener(this);
            demoFreeEvaluationIcon.setOnClickListener(this);
            loanIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Maps view ids to indexes 0 to 3 and 5 to 11; no case sends index 4. The listener
            // gives each index its meaning.
            switch (v.getId()) {
                case R.id.serviceRequestIconTextView:
                    listener.onServiceSelected(0);
                    break;
                case R.id.jobCardIconTextView:
                    listener.onServiceSelected(1);
                    break;
                case R.id.enquiriesIconTextView:
                    listener.onServiceSelected(2);
                    break;
                case R.id.eventsIconTextView:
                    listener.onServiceSelected(3);
                    break;
                case R.id.catalogueIconTextView:
                    listener.onServiceSelected(5);
                    break;
                case R.id.invoicesIconTextView:
                    listener.onServiceSelected(6);
                    break;
                case R.id.trainingsIconTextView:
                    listener.onServiceSelected(7);
                    break;
                case R.id.exchangeRequestIconTextView:
                    listener.onServiceSelected(8);
                    break;
                case R.id.demoRequestIconTextView:
                    listener.onServiceSelected(9);
                    break;
                case R.id.demoFreeEvaluation:
                    listener.onServiceSelected(10);
                    break;
                case R.id.ivLoan:
                    listener.onServiceSelected(11);
                    break;

            }
        }
    }

    /**
     * Holds the special-offer row. The constructor shows the card only when the offer has an
     * image, and the row is never bound again.
     */
    final class HomeAdHolder extends RecyclerView.ViewHolder {

        private ImageView adImage;
        private CardView adCard;

        public HomeAdHolder(View itemView) {
            super(itemView);

            adImage = itemView.findViewById(R.id.home_ad_image);
            adCard = itemView.findViewById(R.id.card_view);

            if (model.getSpecial_offer().getImage() != null) {

                adCard.setVisibility(View.VISIBLE);

                // Unlike the training images, this load sets a placeholder but no error drawable.
                Picasso.get()
                        .load(model.getSpecial_offer().getImage())
                        .placeholder(R.drawable.placeholder)
                        .into(adImage, null);

            } else {

                adCard.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Holds the shared views of notification rows 1 to 3. onBindViewHolder sets their icon,
     * colours and text per row.
     */
    final class NotificationHolder extends RecyclerView.ViewHolder {

        TextView iconView, pendingView;
        FrameLayout descriptionContainer;
        /**
         * descriptionContainer, not this text view, receives the tap listener.
         */
        private TextView descriptionView;

        public NotificationHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.notificationIconTextView);
            descriptionContainer = view.findViewById(R.id.notificationDescriptionContainer);
            descriptionView = view.findViewById(R.id.notificationDescriptionTextView);
            pendingView = view.findViewById(R.id.criticalpending);
        }
    }

    /**
     * Holds the training carousel, its shared thumbnail and the frame that wraps them.
     */
    final class HomeBottomPagerHolder extends RecyclerView.ViewHolder {

        SidePeekViewPager pager;
        ImageView thumbnail;
        FrameLayout container;

        public HomeBottomPagerHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.homeBottomPagerThumbnail);
            this.container = view.findViewById(R.id.training_framlayout);

            pager = view.findViewById(R.id.homeBottomPager);

            // With no trainings the frame is hidden, but onBindViewHolder still sets an adapter
            // and listener on the pager.
            if (model.getTrainings().size() > 0) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the index chosen in the service grid; the indexes sent are 0 to 3 and 5 to 11.
     */
    public interface OnServiceSelectedListener {
        void onServiceSelected(int position);
    }

    /**
     * One page per training. Every page is first filled with its own training, and the page
     * callback in the row-5 binding rewrites the text of the page it picks.
     */
    public final class TrainingPagerAdapter extends PagerAdapter {

        /**
         * The three view fields are overwritten on every instantiateItem call, so they refer to
         * the page built most recently.
         */
        private Context context;
        CardView cardView;
        TextView titleView,dateView,descriptionView;

        public TrainingPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // The page is inflated without a parent and then added to the container by hand. The
            // view itself is returned as the page key, which isViewFromObject matches by identity.
            View itemView = inflater.inflate(R.layout.corousel_training_detail_item, null, false);
            // The boxed position stored as the tag is what onPageSelected finds with
            // findViewWithTag.
            itemView.setTag(position);
            cardView = itemView.findViewById(R.id.training_cardView);
            titleView = itemView.findViewById(R.id.trainingTitleTextView);
            dateView=itemView.findViewById(R.id.eventDateTextView);
            descriptionView=itemView.findViewById(R.id.trainingDescription);

            // Title and description are taken from the training at this page's position; the date
            // view is found but not set.
            if (model.getTrainings().size() > 0) {
                cardView.setVisibility(View.VISIBLE);
                titleView.setText(""+model.getTrainings().get(position).getTitle());
                descriptionView.setText(Html.fromHtml(""+model.getTrainings().get(position).getDescription()).toString());

            } else {
                cardView.setVisibility(View.GONE);
            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // One page per training. An empty list gives a pager with no pages.
            return model.getTrainings().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only the first three pages have labels. Position 1 gives "page 2", and position 3 or
            // higher gives an empty string.
            switch (position) {
                case 0:
                    return "page 1";
                case 1:
                    return "page 2";
                case 2:
                    return "page 3";
                default:
                    return "";
            }
        }

    }


}
