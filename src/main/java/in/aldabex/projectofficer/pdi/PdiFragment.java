/*
 * Shows a vehicle inspection checklist for one service request, fills it from the fragment
 * arguments and an optional saved PDIFormModel, lets the user pick each check value from an option
 * dialog, validates the whole form and sends it to a server. onCreateView reads the arguments, and
 * onViewCreated binds every view, copies those values in and, when the first-time flag is 1,
 * presets the mandatory check fields to "OK". onClick is the single listener for the section
 * headers, the check fields and the submit button. The nested validation in onClick sets
 * isJsonValid, and only then does PdiSubmitTask start. That task reads every field again, posts
 * the data with the service id and reports the reply, advancing ServiceDetailsFragment only when a
 * JSON array reply carries a status of 1.
 */
package in.aldabex.projectofficer.pdi;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements View.OnClickListener so that onClick can handle every registered view, branching on
 * the view id. This means a new clickable view needs both a setOnClickListener(this) call in
 * onViewCreated and a case in that switch.
 */
public class PdiFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag for every Log call here and in PdiSubmitTask, which also reads the outer field.
     */
    private static final String TAG = "e";
    /**
     * Flips one section open or shut, using the header text as the only record of its state. If
     * the header shows "-" (section open), it becomes "+" and the content is set to GONE. Any
     * other text, including "+" or text the layout starts with, becomes "-" and the content is
     * made VISIBLE. The method is static and reads no fragment fields, so the caller must pass the
     * matching header and content.
     */
    private static void toggleSection(TextView view, ConstraintLayout content) {
        boolean show = view.getText().toString().equals("-");
        view.setText(show?"+":"-");
        content.setVisibility(show? View.GONE: View.VISIBLE);
    }

    /**
     * Set in onAttach and used for resources, toasts and dialogs in onViewCreated, onClick and the
     * task callbacks. It stays null until the fragment is attached.
     */
    private Context context;
    /**
     * The inflated layout from onCreateView. Every findViewById in onViewCreated and onClick goes
     * through it, so those methods depend on onCreateView having run first.
     */
    private View rootView;

    /**
     * Service request id that PdiSubmitTask sends as "srid". Like the fields below, it defaults to
     * "" so the header fields show empty text when no arguments were given.
     */
    private String serviceId = "";
    /**
     * Read from the "id" argument and shown as the job number. When it is empty, onViewCreated
     * disables the submit button.
     */
    private String jobId = "";
    private String dealerCode = "", dealerName = "", currentTime = "", engineNumber = "", serialNumber = "", model = "";
    /**
     * The starting instance is replaced by whatever the arguments hold under "pdi_data", which can
     * be null. For that reason onViewCreated checks for null before reading it.
     */
    private PDIFormModel pdiData = new PDIFormModel();

    /**
     * Twelve expand and collapse headers whose text ("+" or "-") records whether the matching
     * section is open.
     */
    private TextView aestheticHeader, engineHeader, clutchHeader, transmissionHeader, rearAxleHeader, brakesHeader, steeringHeader, leakagesHeader, greaseHeader, wheelsHeader, gaugesHeader, roadTestHeader;
    /**
     * Section bodies shown or hidden by toggleSection. Each is paired with a header in onClick,
     * and the gauges header drives electricalContent.
     */
    private ConstraintLayout aestheticContent, engineContent, clutchContent, transmissionContent, rearAxleContent, brakesContent, steeringContent, leakagesContent, greaseContent, wheelsContent, electricalContent, roadTestContent;

    /**
     * Identity fields filled from the arguments (dealer code, model, serial and engine numbers,
     * job number, date, and dealerName shown as the mechanic name), plus hoursEditText, which
     * validation treats as required.
     */
    private EditText dealerCodeEditText, trModelEditText, srNoEditText, engNoEditText, jobNoEditText, dateEditText, hoursEditText, mechanicNameEditText;
    /**
     * Vehicle detail fields filled from pdiData. Validation requires tyre, alternator and battery
     * make, and all four wheel fields. The scr, fip and box-mark-date fields are never checked.
     */
    private EditText scrNoEditText, fipNoEditText, boxMarkDateEditText, tyreMakeNoEditText, alternateMakeNoEditText, batteryMakeNoEditText, frontREditText, frontLEditText, rearLEditText, rearREditText;

    /**
     * Check rows for the twelve sections. A "...Value" field is filled from the option dialog. A
     * "...Heading" field is the free-text label of an optional row, and at submit it must be
     * filled exactly when its paired value is. leakagesFourthInputValue is bound to view id
     * steeringFourthInputValue1, and onClick lists that id for it.
     */
    private EditText paintValue, sheetMetalFinishValue, sheetAlignmentValue, asetheticsFourthInputHeading, fourthInputValue, fifthInputHeading, fifthValueEditText, fanBeltValue, endineIdleValue, engineOilValue, maxFreeLoadValue, radiatorWaterValue, recoveryBottleValue, airCleanerOilValue, conditionPrimaryValue, secondaryFilterValue, allHoseValue, fipTimingValue, clutchPedalFreeValue, secondInputHeading, secondInputValue, clutchThirdInputHeading, clutchThirdInputValue, oilLevelValue, secondTransmissionInputHeading, secondTransmissionInputValue, transmissionThirdInputHeading, transmissionThirdInputValue, oilLevelRearValue, secondrearAxleInputHeading, secondrearAxleInputValue, rearAxleThirdInputHeading, rearAxleThirdInputValue, pedalFreePlayValue, secondbreakesInputHeading, secondbreakesInputValue, breakesThirdInputHeading, breakesThirdInputValue, psOilLevelValue, msOilLevelValue, wheelFreePlayValue, steeringFourthInputHeading, steeringFourthInputValue, steeringFifthInputHeading, steeringFifthInputValue, leakagesFirstInputHeading, leakagesFirstInputValue, leakagesSecondInputHeading, leakagesSecondInputValue, leakagesThirdInputHeading, leakagesThirdInputValue, leakagesFourthInputHeading, leakagesFourthInputValue, greaseAllPointsValue, greaseSecondInputHeading, greaseSecondInputValue, tyrePressureFrontValue, backValue, toeInValue, wheelsThirdInputHeading, wheelsThirdInputValue, wheelsFourthInputHeading, wheelsFourthInputValue, batteryElectrolyteValue, batterySpecificValue, lightOperationsValue, hornWorkingValue, wiringConnectionsValue, batteryChargingValue, electricalSeventhInputHeading, electricalSeventhInputValue, electricalEighthInputHeading, electricalEighthInputValue, gearShiftingValue, steeringEffortValue, brakesValue, differentialLockValue, ptoValue, gaugesValue, hydraulicDraftValue, positionValue, parkingBrakeValue, noiseLevelValue, handFootValue;

    /**
     * Submit button. Its click runs the validation in onClick, and it is disabled in onViewCreated
     * when no job number arrived.
     */
    private Button loginButton;

    /**
     * Created in onViewCreated. PdiSubmitTask shows it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    LoadingDialog loadingDialog;

    /**
     * Taken from the host activity in onViewCreated and used as the anchor for snackbars in
     * onPostExecute, so the activity layout must contain R.id.drawerLayout.
     */
    DrawerLayout drawerLayout;

    /**
     * Public no-argument constructor that the fragment framework calls when it re-creates the
     * fragment. Input must come through setArguments, as newInstance does, so that it survives
     * re-creation.
     */
    public PdiFragment() {
    }

    /**
     * Stores the given bundle as the fragment arguments. onCreateView reads these keys from it:
     * serviceId, id, dealer_code, dealer_name, current_time, engine_number, serial_number, model,
     * FirstTimePDI and pdi_data.
     */
    public static PdiFragment newInstance(Bundle extras) {

        PdiFragment PdiFragment = new PdiFragment();
        PdiFragment.setArguments(extras);
        return PdiFragment;
    }

    /**
     * Only inflates the layout and copies the arguments into fields; views are looked up later in
     * onViewCreated. The layout is inflated with attachToRoot set to false because the framework
     * adds the returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.pdi_screen, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {

            // getString with a default returns "" when a key is missing, so these fields are not
            // null after this block.
            serviceId = bundle.getString("serviceId", "");
            jobId = bundle.getString("id", "");
            dealerCode = bundle.getString("dealer_code", "");
            dealerName = bundle.getString("dealer_name", "");
            currentTime = bundle.getString("current_time", "");
            engineNumber = bundle.getString("engine_number", "");
            serialNumber = bundle.getString("serial_number", "");
            model = bundle.getString("model", "");
            // Defaults to 0 when absent. Only the value 1 turns on the "OK" presets in
            // onViewCreated.
            FIRST_TIME_PDI = bundle.getInt("FirstTimePDI",0);
            // Replaces the field's starting model, and yields null when the bundle has no
            // "pdi_data" entry.
            pdiData = bundle.getParcelable("pdi_data");
        }

        return rootView;
    }

    /**
     * Runs before onCreateView, so context is set by the time onViewCreated and onClick use it for
     * resources and toasts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Request payload. It is rebuilt at the start of every doInBackground run, so keys from an
     * earlier submit never leak into a later one.
     */
    private JSONObject pdiJson = new JSONObject();

    Boolean submitted = false;

    /**
     * Copy of the FirstTimePDI argument. It is read once in onCreateView and tested once in
     * onViewCreated.
     */
    private int FIRST_TIME_PDI;

    /**
     * The option last picked in the check dialog: 1 to 6 from the type listeners, 0 after clear.
     * The listeners keep it equal to the "typevalue" preference.
     */
    int pdiStatus;

    /**
     * Runs in this order: bind views, register listeners, show the argument values, disable submit
     * when the job number is missing, copy saved values from pdiData, and then apply the
     * first-time "OK" presets. Because the presets come last, they overwrite saved values for the
     * same fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Depends on the host activity's layout, not this fragment's, so it must run while the
        // fragment is attached.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        // A new loading dialog is made each time the view is created and is shared by every
        // PdiSubmitTask started from this view.
        loadingDialog = new LoadingDialog(getActivity());

        // Each lookup goes through rootView, which is the same view passed in as the view
        // parameter.
        aestheticHeader = rootView.findViewById(R.id.expandAsetheticTextView);
        engineHeader = rootView.findViewById(R.id.expandEngineTextView);
        clutchHeader = rootView.findViewById(R.id.expandClutchTextView);
        transmissionHeader = rootView.findViewById(R.id.expandTransmissionTextView);
        rearAxleHeader = rootView.findViewById(R.id.expandRearAxleTextView);
        brakesHeader = rootView.findViewById(R.id.expandBreakesTextView);
        steeringHeader = rootView.findViewById(R.id.expandSteeringTextView);
        leakagesHeader = rootView.findViewById(R.id.expandLeakagesTextView);
        greaseHeader = rootView.findViewById(R.id.expandGreaseTextView);
        wheelsHeader = rootView.findViewById(R.id.expandWheelsTextView);
        gaugesHeader = rootView.findViewById(R.id.expandGaugesTextView);
        roadTestHeader = rootView.findViewById(R.id.expandRoadTestTextView);

        aestheticContent = rootView.findViewById(R.id.asetheticContent);
        engineContent = rootView.findViewById(R.id.engineContent);
        clutchContent = rootView.findViewById(R.id.clutchContent);
        transmissionContent = rootView.findViewById(R.id.transmissionContent);
        rearAxleContent = rootView.findViewById(R.id.rearAxleContent);
        brakesContent = rootView.findViewById(R.id.breakesContent);
        steeringContent = rootView.findViewById(R.id.steeringContent);
        leakagesContent = rootView.findViewById(R.id.leakagesContent);
        greaseContent = rootView.findViewById(R.id.greaseContent);
        wheelsContent = rootView.findViewById(R.id.wheelsContent);
        electricalContent = rootView.findViewById(R.id.electricalContent);
        roadTestContent = rootView.findViewById(R.id.roadTestContent);

        dealerCodeEditText = rootView.findViewById(R.id.dealerCodeEditText);
        trModelEditText = rootView.findViewById(R.id.trModelEditText);
        srNoEditText = rootView.findViewById(R.id.trSrNoEditText);
        engNoEditText = rootView.findViewById(R.id.engNoEditText);
        jobNoEditText = rootView.findViewById(R.id.jobNoEditText);
        dateEditText = rootView.findViewById(R.id.dateEditText);
        hoursEditText = rootView.findViewById(R.id.hoursEditText);
        mechanicNameEditText = rootView.findViewById(R.id.mechanicNameEditText);

        scrNoEditText = rootView.findViewById(R.id.scrNoEditText);
        fipNoEditText = rootView.findViewById(R.id.fipNoEditText);
        boxMarkDateEditText = rootView.findViewById(R.id.boxMarkDateEditText);
        tyreMakeNoEditText = rootView.findViewById(R.id.tyreMakeNoEditText);
        alternateMakeNoEditText = rootView.findViewById(R.id.alternateMakeNoEditText);
        frontREditText = rootView.findViewById(R.id.frontREditText);
        frontLEditText = rootView.findViewById(R.id.frontLEditText);
        batteryMakeNoEditText = rootView.findViewById(R.id.batteryMakeNoEditText);
        rearLEditText = rootView.findViewById(R.id.rearLEditText);
        rearREditText = rootView.findViewById(R.id.rearREditText);

        paintValue = rootView.findViewById(R.id.paintValue);
        sheetMetalFinishValue = rootView.findViewById(R.id.sheetMetalFinishValue);
        sheetAlignmentValue = rootView.findViewById(R.id.sheetAlignmentValue);

        asetheticsFourthInputHeading = rootView.findViewById(R.id.asetheticsFourthInputHeading);
        fourthInputValue = rootView.findViewById(R.id.fourthInputValue);
        fifthInputHeading = rootView.findViewById(R.id.fifthInputHeading);
        fifthValueEditText = rootView.findViewById(R.id.fifthValueEditText);
        fanBeltValue = rootView.findViewById(R.id.fanBeltValue);
        endineIdleValue = rootView.findViewById(R.id.endineIdleValue);
        engineOilValue = rootView.findViewById(R.id.engineOilValue);
        maxFreeLoadValue = rootView.findViewById(R.id.maxFreeLoadValue);
        radiatorWaterValue = rootView.findViewById(R.id.radiatorWaterValue);
        recoveryBottleValue = rootView.findViewById(R.id.recoveryBottleValue);
        airCleanerOilValue = rootView.findViewById(R.id.airCleanerOilValue);
        conditionPrimaryValue = rootView.findViewById(R.id.conditionPrimaryValue);
        secondaryFilterValue = rootView.findViewById(R.id.secondaryFilterValue);
        allHoseValue = rootView.findViewById(R.id.allHoseValue);
        fipTimingValue = rootView.findViewById(R.id.fipTimingValue);
        clutchPedalFreeValue = rootView.findViewById(R.id.clutchPedalFreeValue);
        secondInputHeading = rootView.findViewById(R.id.secondInputHeading);
        secondInputValue = rootView.findViewById(R.id.secondInputValue);
        clutchThirdInputHeading = rootView.findViewById(R.id.clutchThirdInputHeading);
        clutchThirdInputValue = rootView.findViewById(R.id.clutchThirdInputValue);
        oilLevelValue = rootView.findViewById(R.id.oilLevelValue);
        secondTransmissionInputHeading = rootView.findViewById(R.id.secondTransmissionInputHeading);
        secondTransmissionInputValue = rootView.findViewById(R.id.secondTransmissionInputValue);
        transmissionThirdInputHeading = rootView.findViewById(R.id.transmissionThirdInputHeading);
        transmissionThirdInputValue = rootView.findViewById(R.id.transmissionThirdInputValue);
        oilLevelRearValue = rootView.findViewById(R.id.oilLevelRearValue);
        secondrearAxleInputHeading = rootView.findViewById(R.id.secondrearAxleInputHeading);
        secondrearAxleInputValue = rootView.findViewById(R.id.secondrearAxleInputValue);
        rearAxleThirdInputHeading = rootView.findViewById(R.id.rearAxleThirdInputHeading);
        rearAxleThirdInputValue = rootView.findViewById(R.id.rearAxleThirdInputValue);
        pedalFreePlayValue = rootView.findViewById(R.id.pedalFreePlayValue);
        secondbreakesInputHeading = rootView.findViewById(R.id.secondbreakesInputHeading);
        secondbreakesInputValue = rootView.findViewById(R.id.secondbreakesInputValue);
        breakesThirdInputHeading = rootView.findViewById(R.id.breakesThirdInputHeading);
        breakesThirdInputValue = rootView.findViewById(R.id.breakesThirdInputValue);
        psOilLevelValue = rootView.findViewById(R.id.psOilLevelValue);
        msOilLevelValue = rootView.findViewById(R.id.msOilLevelValue);
        wheelFreePlayValue = rootView.findViewById(R.id.wheelFreePlayValue);
        steeringFourthInputHeading = rootView.findViewById(R.id.steeringFourthInputHeading);
        steeringFourthInputValue = rootView.findViewById(R.id.steeringFourthInputValue);
        steeringFifthInputHeading = rootView.findViewById(R.id.steeringFifthInputHeading);
        steeringFifthInputValue = rootView.findViewById(R.id.steeringFifthInputValue);
        leakagesFirstInputHeading = rootView.findViewById(R.id.leakagesFirstInputHeading);
        leakagesFirstInputValue = rootView.findViewById(R.id.leakagesFirstInputValue);
        leakagesSecondInputHeading = rootView.findViewById(R.id.leakagesSecondInputHeading);
        leakagesSecondInputValue = rootView.findViewById(R.id.leakagesSecondInputValue);
        leakagesThirdInputHeading = rootView.findViewById(R.id.leakagesThirdInputHeading);
        leakagesThirdInputValue = rootView.findViewById(R.id.leakagesThirdInputValue);
        leakagesFourthInputHeading = rootView.findViewById(R.id.leakagesFourthInputHeading);
        leakagesFourthInputValue = rootView.findViewById(R.id.steeringFourthInputValue1);
        greaseAllPointsValue = rootView.findViewById(R.id.greaseAllPointsValue);
        greaseSecondInputHeading = rootView.findViewById(R.id.greaseSecondInputHeading);
        greaseSecondInputValue = rootView.findViewById(R.id.greaseSecondInputValue);
        tyrePressureFrontValue = rootView.findViewById(R.id.tyrePressureFrontValue);
        backValue = rootView.findViewById(R.id.backValue);
        toeInValue = rootView.findViewById(R.id.toeInValue);
        wheelsThirdInputHeading = rootView.findViewById(R.id.wheelsThirdInputHeading);
        wheelsThirdInputValue = rootView.findViewById(R.id.wheelsThirdInputValue);
        wheelsFourthInputHeading = rootView.findViewById(R.id.wheelsFourthInputHeading);
        wheelsFourthInputValue = rootView.findViewById(R.id.wheelsFourthInputValue);
        batteryElectrolyteValue = rootView.findViewById(R.id.batteryElectrolyteValue);
        batterySpecificValue = rootView.findViewById(R.id.batterySpecificValue);
        lightOperationsValue = rootView.findViewById(R.id.lightOperationsValue);
        hornWorkingValue = rootView.findViewById(R.id.hornWorkingValue);
        wiringConnectionsValue = rootView.findViewById(R.id.wiringConnectionsValue);
        batteryChargingValue = rootView.findViewById(R.id.batteryChargingValue);
        electricalSeventhInputHeading = rootView.findViewById(R.id.electricalSeventhInputHeading);
        electricalSeventhInputValue = rootView.findViewById(R.id.electricalSeventhInputValue);
        electricalEighthInputHeading = rootView.findViewById(R.id.electricalEighthInputHeading);
        electricalEighthInputValue = rootView.findViewById(R.id.electricalEighthInputValue);
        gearShiftingValue = rootView.findViewById(R.id.gearShiftingValue);
        steeringEffortValue = rootView.findViewById(R.id.steeringEffortValue);
        brakesValue = rootView.findViewById(R.id.brakesValue);
        differentialLockValue = rootView.findViewById(R.id.differentialLockValue);
        ptoValue = rootView.findViewById(R.id.ptoValue);
        gaugesValue = rootView.findViewById(R.id.gaugesValue);
        hydraulicDraftValue = rootView.findViewById(R.id.hydraulicDraftValue);
        positionValue = rootView.findViewById(R.id.positionValue);
        parkingBrakeValue = rootView.findViewById(R.id.parkingBrakeValue);
        noiseLevelValue = rootView.findViewById(R.id.noiseLevelValue);
        handFootValue = rootView.findViewById(R.id.handFootValue);

        // The submit button is looked up by R.id.escortsLoginButton, the same id onClick's submit
        // case switches on.
        loginButton = rootView.findViewById(R.id.escortsLoginButton);

        // Registers this fragment for each header, so header taps reach the toggle cases in
        // onClick.
        aestheticHeader.setOnClickListener(this);
        engineHeader.setOnClickListener(this);
        clutchHeader.setOnClickListener(this);
        transmissionHeader.setOnClickListener(this);
        rearAxleHeader.setOnClickListener(this);
        brakesHeader.setOnClickListener(this);
        steeringHeader.setOnClickListener(this);
        leakagesHeader.setOnClickListener(this);
        greaseHeader.setOnClickListener(this);
        wheelsHeader.setOnClickListener(this);
        gaugesHeader.setOnClickListener(this);
        roadTestHeader.setOnClickListener(this);

        // Registers every check value field, so a tap opens the option dialog. The heading fields
        // are not registered and stay plain text entry.
        paintValue.setOnClickListener(this);
        sheetMetalFinishValue.setOnClickListener(this);
        sheetAlignmentValue.setOnClickListener(this);
        fourthInputValue.setOnClickListener(this);
        fifthValueEditText.setOnClickListener(this);
        fanBeltValue.setOnClickListener(this);
        endineIdleValue.setOnClickListener(this);
        engineOilValue.setOnClickListener(this);
        maxFreeLoadValue.setOnClickListener(this);
        radiatorWaterValue.setOnClickListener(this);
        recoveryBottleValue.setOnClickListener(this);
        airCleanerOilValue.setOnClickListener(this);
        conditionPrimaryValue.setOnClickListener(this);
        secondaryFilterValue.setOnClickListener(this);
        allHoseValue.setOnClickListener(this);
        fipTimingValue.setOnClickListener(this);
        clutchPedalFreeValue.setOnClickListener(this);
        secondInputValue.setOnClickListener(this);
        clutchThirdInputValue.setOnClickListener(this);
        oilLevelValue.setOnClickListener(this);
        secondTransmissionInputValue.setOnClickListener(this);
        transmissionThirdInputValue.setOnClickListener(this);
        oilLevelRearValue.setOnClickListener(this);
        secondrearAxleInputValue.setOnClickListener(this);
        rearAxleThirdInputValue.setOnClickListener(this);
        pedalFreePlayValue.setOnClickListener(this);
        secondbreakesInputValue.setOnClickListener(this);
        breakesThirdInputValue.setOnClickListener(this);
        psOilLevelValue.setOnClickListener(this);
        msOilLevelValue.setOnClickListener(this);
        wheelFreePlayValue.setOnClickListener(this);
        steeringFourthInputValue.setOnClickListener(this);
        steeringFifthInputValue.setOnClickListener(this);
        leakagesFirstInputValue.setOnClickListener(this);
        leakagesSecondInputValue.setOnClickListener(this);
        leakagesThirdInputValue.setOnClickListener(this);
        leakagesFourthInputValue.setOnClickListener(this);
        greaseAllPointsValue.setOnClickListener(this);
        greaseSecondInputValue.setOnClickListener(this);
        tyrePressureFrontValue.setOnClickListener(this);
        backValue.setOnClickListener(this);
        toeInValue.setOnClickListener(this);
        wheelsThirdInputValue.setOnClickListener(this);
        wheelsFourthInputValue.setOnClickListener(this);
        batteryElectrolyteValue.setOnClickListener(this);
        batterySpecificValue.setOnClickListener(this);
        lightOperationsValue.setOnClickListener(this);
        hornWorkingValue.setOnClickListener(this);
        wiringConnectionsValue.setOnClickListener(this);
        batteryChargingValue.setOnClickListener(this);
        electricalSeventhInputValue.setOnClickListener(this);
        electricalEighthInputValue.setOnClickListener(this);
        gearShiftingValue.setOnClickListener(this);
        steeringEffortValue.setOnClickListener(this);
        brakesValue.setOnClickListener(this);
        differentialLockValue.setOnClickListener(this);
        ptoValue.setOnClickListener(this);
        gaugesValue.setOnClickListener(this);
        hydraulicDraftValue.setOnClickListener(this);
        positionValue.setOnClickListener(this);
        parkingBrakeValue.setOnClickListener(this);
        noiseLevelValue.setOnClickListener(this);
        handFootValue.setOnClickListener(this);

        // Must come before the job number check below, which removes this listener when the job
        // number is empty.
        loginButton.setOnClickListener(this);

        // Shows the argument values. Each is already a String, so the "" + only yields the same
        // text.
        dealerCodeEditText.setText(""+dealerCode);
        trModelEditText.setText(""+model);
        srNoEditText.setText(""+serialNumber);
        engNoEditText.setText(""+engineNumber);
        jobNoEditText.setText(""+jobId);
        dateEditText.setText(""+currentTime);
        mechanicNameEditText.setText(""+dealerName);

        // jobId comes from getString with a default of "", so an empty value means the "id"
        // argument was missing or blank. The button then gets the disabled background and loses
        // its listener, so submission is impossible for this view.
        if("".equals(jobId) || jobId == null) {

            AppUtils.showToast(context, "Unable to get Job Number from server, Plese try again.");
            loginButton.setBackground(context.getResources().getDrawable(R.drawable.button_bg_rounded_rectangle_disable));
            loginButton.setOnClickListener(null);
        }

        // Each getter is tested on its own, so a partly filled model only overwrites the fields
        // that have values, and the others keep their layout text.
        if(pdiData != null) {

            if(pdiData.getHours()!=null) hoursEditText.setText(""+pdiData.getHours().toString());
            if(pdiData.getFip_no()!=null) fipNoEditText.setText(""+pdiData.getFip_no().toString());
            if(pdiData.getTyre_make_n_no()!=null) tyreMakeNoEditText.setText(""+pdiData.getTyre_make_n_no().toString());
            if(pdiData.getAlternator_make_and_no()!=null) alternateMakeNoEditText.setText(""+pdiData.getAlternator_make_and_no().toString());
            if(pdiData.getFront_l()!=null) frontLEditText.setText(""+pdiData.getFront_l().toString());
            if(pdiData.getFront_r()!=null) frontREditText.setText(""+pdiData.getFront_r().toString());
            if(pdiData.getBattery_make_and_no()!=null) batteryMakeNoEditText.setText(""+pdiData.getBattery_make_and_no().toString());
            if(pdiData.getRear_l()!=null) rearLEditText.setText(""+pdiData.getRear_l().toString());
            if(pdiData.getRear_r()!=null) rearREditText.setText(""+pdiData.getRear_r().toString());
            if(pdiData.getScm_no()!=null) scrNoEditText.setText(""+pdiData.getScm_no().toString());
            // The saved created_at value is shown in the box mark date field. On submit, however,
            // scm_date is taken from dateEditText, and this field is not sent.
            if(pdiData.getCreated_at()!=null) boxMarkDateEditText.setText(""+pdiData.getCreated_at().toString());

            // Getter names follow the same "section_item_value" and "section_item_reason" pattern
            // as the keys doInBackground sends. A _reason goes into a Heading field and a _value
            // into the paired Value field, so saved data lands where the same key is read back on
            // submit.
            if(pdiData.getAsethetics_1_1_value()!=null) paintValue.setText(""+pdiData.getAsethetics_1_1_value().toString());
            if(pdiData.getAsethetics_1_2_value()!=null) sheetMetalFinishValue.setText(""+pdiData.getAsethetics_1_2_value().toString());
            if(pdiData.getAsethetics_1_3_value()!=null) sheetAlignmentValue.setText(""+pdiData.getAsethetics_1_3_value().toString());
            if(pdiData.getAsethetics_1_4_reason()!=null) asetheticsFourthInputHeading.setText(""+pdiData.getAsethetics_1_4_reason().toString());
            if(pdiData.getAsethetics_1_4_value()!=null) fourthInputValue.setText(""+pdiData.getAsethetics_1_4_value().toString());
            if(pdiData.getAsethetics_1_5_reason()!=null) fifthInputHeading.setText(""+pdiData.getAsethetics_1_5_reason().toString());
            if(pdiData.getAsethetics_1_5_value()!=null) fifthValueEditText.setText(""+pdiData.getAsethetics_1_5_value().toString());

            if(pdiData.getEngine_2_1_value()!=null) fanBeltValue.setText(""+pdiData.getEngine_2_1_value().toString());
            if(pdiData.getEngine_2_2_1_value()!=null) endineIdleValue.setText(""+pdiData.getEngine_2_2_1_value().toString());
            if(pdiData.getEngine_2_2_2_value()!=null) engineOilValue.setText(""+pdiData.getEngine_2_2_2_value().toString());
            if(pdiData.getEngine_2_3_value()!=null) maxFreeLoadValue.setText(""+pdiData.getEngine_2_3_value().toString());
            if(pdiData.getEngine_2_4_value()!=null) radiatorWaterValue.setText(""+pdiData.getEngine_2_4_value().toString());
            if(pdiData.getEngine_2_5_value()!=null) recoveryBottleValue.setText(""+pdiData.getEngine_2_5_value().toString());
            if(pdiData.getEngine_2_6_value()!=null) airCleanerOilValue.setText(""+pdiData.getEngine_2_6_value().toString());
            if(pdiData.getEngine_2_7_value()!=null) conditionPrimaryValue.setText(""+pdiData.getEngine_2_7_value().toString());
            if(pdiData.getEngine_2_8_value()!=null) secondaryFilterValue.setText(""+pdiData.getEngine_2_8_value().toString());
            if(pdiData.getEngine_2_9_value()!=null) allHoseValue.setText(""+pdiData.getEngine_2_9_value().toString());
            if(pdiData.getEngine_2_10_value()!=null) fipTimingValue.setText(""+pdiData.getEngine_2_10_value().toString());

            if(pdiData.getClutch_3_1_value()!=null) clutchPedalFreeValue.setText(""+pdiData.getClutch_3_1_value().toString());
            if(pdiData.getClutch_3_2_reason()!=null) secondInputHeading.setText(""+pdiData.getClutch_3_2_reason().toString());
            if(pdiData.getClutch_3_2_value()!=null) secondInputValue.setText(""+pdiData.getClutch_3_2_value().toString());
            if(pdiData.getClutch_3_3_reason()!=null) clutchThirdInputHeading.setText(""+pdiData.getClutch_3_3_reason().toString());
            if(pdiData.getClutch_3_3_value()!=null) clutchThirdInputValue.setText(""+pdiData.getClutch_3_3_value().toString());

            if(pdiData.getTransmission_4_1_value()!=null) oilLevelValue.setText(""+pdiData.getTransmission_4_1_value().toString());
            if(pdiData.getTransmission_4_2_reason()!=null) secondTransmissionInputHeading.setText(""+pdiData.getTransmission_4_2_reason().toString());
            if(pdiData.getTransmission_4_2_value()!=null) secondTransmissionInputValue.setText(""+pdiData.getTransmission_4_2_value().toString());
            if(pdiData.getTransmission_4_3_reason()!=null) transmissionThirdInputHeading.setText(""+pdiData.getTransmission_4_3_reason().toString());
            if(pdiData.getTransmission_4_3_value()!=null) transmissionThirdInputValue.setText(""+pdiData.getTransmission_4_3_value().toString());

            if(pdiData.getRear_axle_5_1_value()!=null) oilLevelRearValue.setText(""+pdiData.getRear_axle_5_1_value().toString());
            if(pdiData.getRear_axle_5_2_reason()!=null) secondrearAxleInputHeading.setText(""+pdiData.getRear_axle_5_2_reason().toString());
            if(pdiData.getRear_axle_5_2_value()!=null) secondrearAxleInputValue.setText(""+pdiData.getRear_axle_5_2_value().toString());
            if(pdiData.getRear_axle_5_3_reason()!=null) rearAxleThirdInputHeading.setText(""+pdiData.getRear_axle_5_3_reason().toString());
            if(pdiData.getRear_axle_5_3_value()!=null) rearAxleThirdInputValue.setText(""+pdiData.getRear_axle_5_3_value().toString());

            if(pdiData.getBrakes_6_1_value()!=null) pedalFreePlayValue.setText(""+pdiData.getBrakes_6_1_value().toString());
            if(pdiData.getBrakes_6_2_reason()!=null) secondbreakesInputHeading.setText(""+pdiData.getBrakes_6_2_reason().toString());
            if(pdiData.getBrakes_6_2_value()!=null) secondbreakesInputValue.setText(""+pdiData.getBrakes_6_2_value().toString());
            if(pdiData.getBrakes_6_3_reason()!=null) breakesThirdInputHeading.setText(""+pdiData.getBrakes_6_3_reason().toString());
            if(pdiData.getBrakes_6_3_value()!=null) breakesThirdInputValue.setText(""+pdiData.getBrakes_6_3_value().toString());

            if(pdiData.getSteering_7_1_value()!=null) psOilLevelValue.setText(""+pdiData.getSteering_7_1_value().toString());
            if(pdiData.getSteering_7_2_value()!=null) msOilLevelValue.setText(""+pdiData.getSteering_7_2_value().toString());
            if(pdiData.getSteering_7_3_value()!=null) wheelFreePlayValue.setText(""+pdiData.getSteering_7_3_value().toString());
            if(pdiData.getSteering_7_4_reason()!=null) steeringFourthInputHeading.setText(""+pdiData.getSteering_7_4_reason().toString());
            if(pdiData.getSteering_7_4_value()!=null) steeringFourthInputValue.setText(""+pdiData.getSteering_7_4_value().toString());
            if(pdiData.getSteering_7_5_reason()!=null) steeringFifthInputHeading.setText(""+pdiData.getSteering_7_5_reason().toString());
            if(pdiData.getSteering_7_5_value()!=null) steeringFifthInputValue.setText(""+pdiData.getSteering_7_5_value().toString());

            if(pdiData.getLeakages_8_1_reason()!=null) leakagesFirstInputHeading.setText(""+pdiData.getLeakages_8_1_reason().toString());
            if(pdiData.getLeakages_8_1_value()!=null) leakagesFirstInputValue.setText(""+pdiData.getLeakages_8_1_value().toString());
            if(pdiData.getLeakages_8_2_reason()!=null) leakagesSecondInputHeading.setText(""+pdiData.getLeakages_8_2_reason().toString());
            if(pdiData.getLeakages_8_2_value()!=null) leakagesSecondInputValue.setText(""+pdiData.getLeakages_8_2_value().toString());
            if(pdiData.getLeakages_8_3_reason()!=null) leakagesThirdInputHeading.setText(""+pdiData.getLeakages_8_3_reason().toString());
            if(pdiData.getLeakages_8_3_value()!=null) leakagesThirdInputValue.setText(""+pdiData.getLeakages_8_3_value().toString());
            if(pdiData.getLeakages_8_4_reason()!=null) leakagesFourthInputHeading.setText(""+pdiData.getLeakages_8_4_reason().toString());
            if(pdiData.getLeakages_8_4_value()!=null) leakagesFourthInputValue.setText(""+pdiData.getLeakages_8_4_value().toString());

            if(pdiData.getGrease_9_1_value()!=null) greaseAllPointsValue.setText(""+pdiData.getGrease_9_1_value().toString());
            if(pdiData.getGrease_9_2_reason()!=null) greaseSecondInputHeading.setText(""+pdiData.getGrease_9_2_reason().toString());
            if(pdiData.getGrease_9_2_value()!=null) greaseSecondInputValue.setText(""+pdiData.getGrease_9_2_value().toString());

            if(pdiData.getWheels_10_1_1_value()!=null) tyrePressureFrontValue.setText(""+pdiData.getWheels_10_1_1_value().toString());
            if(pdiData.getWheels_10_1_2_value()!=null) backValue.setText(""+pdiData.getWheels_10_1_2_value().toString());
            if(pdiData.getWheels_10_2_value()!=null) toeInValue.setText(""+pdiData.getWheels_10_2_value().toString());
            if(pdiData.getWheels_10_3_reason()!=null) wheelsThirdInputHeading.setText(""+pdiData.getWheels_10_3_reason().toString());
            if(pdiData.getWheels_10_3_value()!=null) wheelsThirdInputValue.setText(""+pdiData.getWheels_10_3_value().toString());
            if(pdiData.getWheels_10_4_reason()!=null) wheelsFourthInputHeading.setText(""+pdiData.getWheels_10_4_reason().toString());
            if(pdiData.getWheels_10_4_value()!=null) wheelsFourthInputValue.setText(""+pdiData.getWheels_10_4_value().toString());

            // Section 11 values fill the rows inside electricalContent, which the gauges header
            // opens.
            if(pdiData.getElectrical_gauges_11_1_value()!=null) batteryElectrolyteValue.setText(""+pdiData.getElectrical_gauges_11_1_value().toString());
            if(pdiData.getElectrical_gauges_11_2_value()!=null) batterySpecificValue.setText(""+pdiData.getElectrical_gauges_11_2_value().toString());
            if(pdiData.getElectrical_gauges_11_3_value()!=null) lightOperationsValue.setText(""+pdiData.getElectrical_gauges_11_3_value().toString());
            if(pdiData.getElectrical_gauges_11_4_value()!=null) hornWorkingValue.setText(""+pdiData.getElectrical_gauges_11_4_value().toString());
            if(pdiData.getElectrical_gauges_11_5_value()!=null) wiringConnectionsValue.setText(""+pdiData.getElectrical_gauges_11_5_value().toString());
            if(pdiData.getElectrical_gauges_11_6_value()!=null) batteryChargingValue.setText(""+pdiData.getElectrical_gauges_11_6_value().toString());
            if(pdiData.getElectrical_gauges_11_7_reason()!=null) electricalSeventhInputHeading.setText(""+pdiData.getElectrical_gauges_11_7_reason().toString());
            if(pdiData.getElectrical_gauges_11_7_value()!=null) electricalSeventhInputValue.setText(""+pdiData.getElectrical_gauges_11_7_value().toString());
            if(pdiData.getElectrical_gauges_11_8_reason()!=null) electricalEighthInputHeading.setText(""+pdiData.getElectrical_gauges_11_8_reason().toString());
            if(pdiData.getElectrical_gauges_11_8_value()!=null) electricalEighthInputValue.setText(""+pdiData.getElectrical_gauges_11_8_value().toString());

            if(pdiData.getRoad_test_check_operations_12_1_value()!=null) gearShiftingValue.setText(""+pdiData.getRoad_test_check_operations_12_1_value().toString());
            if(pdiData.getRoad_test_check_operations_12_2_value()!=null) steeringEffortValue.setText(""+pdiData.getRoad_test_check_operations_12_2_value().toString());
            if(pdiData.getRoad_test_check_operations_12_3_value()!=null) brakesValue.setText(""+pdiData.getRoad_test_check_operations_12_3_value().toString());
            if(pdiData.getRoad_test_check_operations_12_4_value()!=null) differentialLockValue.setText(""+pdiData.getRoad_test_check_operations_12_4_value().toString());
            if(pdiData.getRoad_test_check_operations_12_5_value()!=null) ptoValue.setText(""+pdiData.getRoad_test_check_operations_12_5_value().toString());
            if(pdiData.getRoad_test_check_operations_12_6_value()!=null) gaugesValue.setText(""+pdiData.getRoad_test_check_operations_12_6_value().toString());
            if(pdiData.getRoad_test_check_operations_12_7_1_value()!=null) hydraulicDraftValue.setText(""+pdiData.getRoad_test_check_operations_12_7_1_value().toString());
            if(pdiData.getRoad_test_check_operations_12_7_2_value()!=null) positionValue.setText(""+pdiData.getRoad_test_check_operations_12_7_2_value().toString());
            if(pdiData.getRoad_test_check_operations_12_8_value()!=null) parkingBrakeValue.setText(""+pdiData.getRoad_test_check_operations_12_8_value().toString());
            if(pdiData.getRoad_test_check_operations_12_9_value()!=null) noiseLevelValue.setText(""+pdiData.getRoad_test_check_operations_12_9_value().toString());
            if(pdiData.getRoad_test_check_operations_12_10_value()!=null) handFootValue.setText(""+pdiData.getRoad_test_check_operations_12_10_value().toString());
        }

        // The 42 ids below are exactly the mandatory check fields tested in the submit validation.
        // Setting them all to "OK" lets a first-time form pass those checks, leaving only the
        // header fields and the optional heading/value pairs to complete. Because this runs after
        // the pdiData copy, it overwrites saved values for these fields.
        if(FIRST_TIME_PDI == 1){
            //fill first time data
            int[] defaultValuesFields = new int[]{
                    R.id.paintValue, R.id.sheetMetalFinishValue, R.id.sheetAlignmentValue, R.id.fanBeltValue,
                    R.id.endineIdleValue, R.id.engineOilValue, R.id.maxFreeLoadValue, R.id.radiatorWaterValue,
                    R.id.recoveryBottleValue, R.id.airCleanerOilValue, R.id.conditionPrimaryValue, R.id.secondaryFilterValue,
                    R.id.allHoseValue, R.id.fipTimingValue, R.id.clutchPedalFreeValue, R.id.oilLevelValue,
                    R.id.oilLevelRearValue, R.id.pedalFreePlayValue, R.id.psOilLevelValue, R.id.msOilLevelValue,
                    R.id.wheelFreePlayValue, R.id.greaseAllPointsValue, R.id.tyrePressureFrontValue, R.id.backValue,
                    R.id.toeInValue, R.id.batteryElectrolyteValue, R.id.batterySpecificValue, R.id.lightOperationsValue,
                    R.id.hornWorkingValue, R.id.wiringConnectionsValue, R.id.batteryChargingValue, R.id.gearShiftingValue,
                    R.id.steeringEffortValue, R.id.brakesValue, R.id.differentialLockValue, R.id.ptoValue,
                    R.id.gaugesValue, R.id.hydraulicDraftValue, R.id.positionValue, R.id.parkingBrakeValue,
                    R.id.noiseLevelValue, R.id.handFootValue
            };
            // Each looked-up view is assigned to an EditText variable, so the array may only hold
            // ids of EditText fields in rootView.
            EditText buttonView;
            for (int view_id: defaultValuesFields) {
                buttonView = rootView.findViewById(view_id);
                buttonView.setText("OK");
            }
        }
    }

    /**
     * One handler for all registered views. Header ids toggle a section, check field ids open the
     * option dialog, and the submit id validates and submits. Any other id does nothing.
     */
    @Override
    public void onClick(View view) {

        // A one-element holder for the field that should take focus after validation, and null
        // means none. Only the submit case writes to it.
        final EditText[] rootViewChild = {null};
        // Declared outside the switch because only the check field case builds a dialog.
        Dialog dialog;
        switch (view.getId()) {

            // Each header case passes its own header and content to toggleSection. A new section
            // needs a header/content pair here, as well as its listener in onViewCreated.
            case R.id.expandAsetheticTextView:
                toggleSection(aestheticHeader, aestheticContent);
                break;

            case R.id.expandEngineTextView:
                toggleSection(engineHeader, engineContent);
                break;

            case R.id.expandClutchTextView:
                toggleSection(clutchHeader, clutchContent);
                break;

            case R.id.expandTransmissionTextView:
                toggleSection(transmissionHeader, transmissionContent);
                break;

            case R.id.expandRearAxleTextView:
                toggleSection(rearAxleHeader, rearAxleContent);
                break;

            case R.id.expandBreakesTextView:
                toggleSection(brakesHeader, brakesContent);
                break;

            case R.id.expandSteeringTextView:
                toggleSection(steeringHeader, steeringContent);
                break;

            case R.id.expandLeakagesTextView:
                toggleSection(leakagesHeader, leakagesContent);
                break;

            case R.id.expandGreaseTextView:
                toggleSection(greaseHeader, greaseContent);
                break;

            case R.id.expandWheelsTextView:
                toggleSection(wheelsHeader, wheelsContent);
                break;

            // The gauges header opens the electrical content, which holds the section 11 rows.
            case R.id.expandGaugesTextView:
                toggleSection(gaugesHeader, electricalContent);
                break;

            case R.id.expandRoadTestTextView:
                toggleSection(roadTestHeader, roadTestContent);
                break;
            // All check value ids fall through to the same dialog code. steeringFourthInputValue1
            // is the id of the view held in leakagesFourthInputValue.
            case R.id.paintValue:
            case R.id.sheetMetalFinishValue:
            case R.id.sheetAlignmentValue:
            case R.id.fourthInputValue:
            case R.id.fifthValueEditText:
            case R.id.fanBeltValue:
            case R.id.endineIdleValue:
            case R.id.engineOilValue:
            case R.id.maxFreeLoadValue:
            case R.id.radiatorWaterValue:
            case R.id.recoveryBottleValue:
            case R.id.airCleanerOilValue:
            case R.id.conditionPrimaryValue:
            case R.id.secondaryFilterValue:
            case R.id.allHoseValue:
            case R.id.fipTimingValue:
            case R.id.clutchPedalFreeValue:
            case R.id.secondInputValue:
            case R.id.clutchThirdInputValue:
            case R.id.oilLevelValue:
            case R.id.secondTransmissionInputValue:
            case R.id.transmissionThirdInputValue:
            case R.id.oilLevelRearValue:
            case R.id.secondrearAxleInputValue:
            case R.id.rearAxleThirdInputValue:
            case R.id.pedalFreePlayValue:
            case R.id.secondbreakesInputValue:
            case R.id.breakesThirdInputValue:
            case R.id.psOilLevelValue:
            case R.id.msOilLevelValue:
            case R.id.wheelFreePlayValue:
            case R.id.steeringFourthInputValue:
            case R.id.steeringFifthInputValue:
            case R.id.leakagesFirstInputValue:
            case R.id.leakagesSecondInputValue:
            case R.id.leakagesThirdInputValue:
            case R.id.steeringFourthInputValue1:
            case R.id.greaseAllPointsValue:
            case R.id.greaseSecondInputValue:
            case R.id.tyrePressureFrontValue:
            case R.id.backValue:
            case R.id.toeInValue:
            case R.id.wheelsThirdInputValue:
            case R.id.wheelsFourthInputValue:
            case R.id.batteryElectrolyteValue:
            case R.id.batterySpecificValue:
            case R.id.lightOperationsValue:
            case R.id.hornWorkingValue:
            case R.id.wiringConnectionsValue:
            case R.id.batteryChargingValue:
            case R.id.electricalSeventhInputValue:
            case R.id.electricalEighthInputValue:
            case R.id.gearShiftingValue:
            case R.id.steeringEffortValue:
            case R.id.brakesValue:
            case R.id.differentialLockValue:
            case R.id.ptoValue:
            case R.id.gaugesValue:
            case R.id.hydraulicDraftValue:
            case R.id.positionValue:
            case R.id.parkingBrakeValue:
            case R.id.noiseLevelValue:
            case R.id.handFootValue:

                // Let the user pick a value for the tapped check field from a dialog of options.
                final Context okDialogContext = getActivity();
                // A fresh dialog is built on each tap with the activity as its context. It is not
                // kept in a field, so closing it is left to the option listeners that receive it.
                dialog = new Dialog(okDialogContext);
                dialog.setContentView(R.layout.pdi_dialog);
                dialog.setTitle(okDialogContext.getString(R.string.choose_any_option));

                // The option views are not in id order. Option one is textView23, option two is
                // textView27, option three is textView28, and options four to six are textView24
                // to textView26. A change to the dialog layout must keep this mapping.
                TextView typeOneButton = dialog.findViewById(R.id.textView23);
                TextView type2wBuilderButton = dialog.findViewById(R.id.textView27);
                TextView typeThreeButton = dialog.findViewById(R.id.textView28);
                TextView typeFourButton = dialog.findViewById(R.id.textView24);
                TextView typeFiveButton = dialog.findViewById(R.id.textView25);
                TextView typeSixButton = dialog.findViewById(R.id.textView26);
                TextView clearTextBoxOption = dialog.findViewById(R.id.clearTextBoxOption);

                // Looks up the tapped field again by its id. Each listener gets this fragment, the
                // target field and the dialog, so that a choice can write to the field that opened
                // the dialog.
                EditText textView = (EditText) rootView.findViewById(view.getId());
                typeOneButton.setOnClickListener(new TypeOneClickListener(this,textView,okDialogContext,dialog));

                type2wBuilderButton.setOnClickListener(new TypeTwoClickListener(this,textView,okDialogContext,dialog));

                typeThreeButton.setOnClickListener(new TypeThreeClickListener(this,textView,okDialogContext,dialog));

                typeFourButton.setOnClickListener(new TypeFourClickListener(this,textView,okDialogContext,dialog));

                typeFiveButton.setOnClickListener(new TypeFiveClickListener(this,textView,okDialogContext,dialog));

                typeSixButton.setOnClickListener(new TypeSixClickListener(this,textView,okDialogContext,dialog));

                // The clear option is given no context, unlike the six type options.
                clearTextBoxOption.setOnClickListener(new ClearTypeClickListener(this,textView,dialog));

                // show returns at once. The picked value is applied later by whichever option
                // listener fires.
                dialog.show();

                break;

            case R.id.escortsLoginButton:

                // Stays 0 unless the deepest branch of the chain below is reached. Any failed
                // check leaves it 0, and the code then shows the validate_all_fields toast.
                int isJsonValid = 0;
                String mandatoryFieldMessage = context.getResources().getString(R.string.required_text);
                // Two messages are used: one for a missing required value, and one for half of an
                // optional heading/value pair.
                String newOptionalFieldSelectedError = context.getString(R.string.required_when_option_filled);

                // Clears old errors only on the 21 heading fields. Error marks on value and header
                // fields are not reset here, so they stay until they are replaced or cleared by
                // the widget.
                asetheticsFourthInputHeading.setError(null);
                fifthInputHeading.setError(null);
                secondInputHeading.setError(null);
                clutchThirdInputHeading.setError(null);
                secondTransmissionInputHeading.setError(null);
                transmissionThirdInputHeading.setError(null);
                secondrearAxleInputHeading.setError(null);
                rearAxleThirdInputHeading.setError(null);
                secondbreakesInputHeading.setError(null);
                breakesThirdInputHeading.setError(null);
                steeringFourthInputHeading.setError(null);
                steeringFifthInputHeading.setError(null);
                leakagesFirstInputHeading.setError(null);
                leakagesSecondInputHeading.setError(null);
                leakagesThirdInputHeading.setError(null);
                leakagesFourthInputHeading.setError(null);
                greaseSecondInputHeading.setError(null);
                wheelsThirdInputHeading.setError(null);
                wheelsFourthInputHeading.setError(null);
                electricalSeventhInputHeading.setError(null);
                electricalEighthInputHeading.setError(null);




                //Validation code.
                //Custom order validation
                //Header fields, paint and optional pairs take focus; the other check fields only show their error.


                if(hoursEditText.getText().toString().trim().length() <= 0){
                    // Header fields are checked first, in this order: hours, tyre, alternator,
                    // front L, front R, battery, rear L, rear R. Values are trimmed, so text of
                    // only spaces counts as empty. For example, hours "  " trims to length 0, gets
                    // the required error and focus, and nothing deeper is checked on this tap.
                    hoursEditText.setError(mandatoryFieldMessage);
                    rootViewChild[0] = hoursEditText;
                }else if(tyreMakeNoEditText.getText().toString().trim().length() <= 0){
                    tyreMakeNoEditText.setError(mandatoryFieldMessage);
                    rootViewChild[0] = tyreMakeNoEditText;
                }else if(alternateMakeNoEditText.getText().toString().trim().length() <= 0){
                    alternateMakeNoEditText.setError(mandatoryFieldMessage);
                    rootViewChild[0] = alternateMakeNoEditText;
                }else if(frontLEditText.getText().toString().trim().length() <= 0){
                    frontLEditText.setError(mandatoryFieldMessage);
                    rootViewChild[0] = frontLEditText;
                }else if(frontREditText.getText().toString().trim().length() <= 0){
                    frontREditText.setError(mandatoryFieldMessage);
                    rootViewChild[0] = frontREditText;
                }else if(batteryMakeNoEditText.getText().toString().trim().length() <= 0){
                    batteryMakeNoEditText.setError(mandatoryFieldMessage);
                    rootViewChild[0] = batteryMakeNoEditText;
                }else if(rearLEditText.getText().toString().trim().length() <= 0){
                    rearLEditText.setError(mandatoryFieldMessage);
                    rootViewChild[0] = rearLEditText;
                }else if(rearREditText.getText().toString().trim().length() <= 0){
                    rearREditText.setError(mandatoryFieldMessage);
                    rootViewChild[0] = rearREditText;
                }else {

                    // Paint is the gate for all section checks: only a non-empty paint value lets
                    // the deeper checks run. An empty paint value gets its error and focus in the
                    // else branch at the end.
                    if(paintValue.getText().toString().trim().length() > 0){

                        // Mandatory check fields only get an error mark. They never set
                        // rootViewChild, so the screen does not move to them.
                        if(sheetMetalFinishValue.getText().toString().trim().length() <= 0){
                            sheetMetalFinishValue.setError(mandatoryFieldMessage);
                        }else if(sheetAlignmentValue.getText().toString().trim().length() <= 0){
                            sheetAlignmentValue.setError(mandatoryFieldMessage);
                        }else {

                            //Code for optional fields.

                                if(fourthInputValue.getText().toString().trim().length() > 0 && asetheticsFourthInputHeading.getText().toString().trim().length() <= 0 ){
                                    // A value picked for an optional row with no heading typed is
                                    // the first case tested. For example, fourth value "OK" with
                                    // an empty heading puts the pair message and focus on the
                                    // heading.
                                    asetheticsFourthInputHeading.setError(newOptionalFieldSelectedError);
                                    rootViewChild[0] = asetheticsFourthInputHeading;
                                }else if(fifthValueEditText.getText().toString().trim().length() > 0 && fifthInputHeading.getText().toString().trim().length() <= 0){
                                    fifthInputHeading.setError(newOptionalFieldSelectedError);
                                    rootViewChild[0] = fifthInputHeading;
                                }else if(asetheticsFourthInputHeading.getText().toString().trim().length() > 0 && fourthInputValue.getText().toString().trim().length() <= 0){
                                    // The reverse cases come after both value-first cases: a typed
                                    // heading with no picked value. For example, heading "scratch"
                                    // with an empty fourth value marks the value field.
                                    fourthInputValue.setError(newOptionalFieldSelectedError);
                                    rootViewChild[0] = fourthInputValue;
                                }else if(fifthInputHeading.getText().toString().trim().length() > 0 && fifthValueEditText.getText().toString().trim().length() <= 0){
                                    fifthValueEditText.setError(newOptionalFieldSelectedError);
                                    rootViewChild[0] = fifthValueEditText;
                                }else {
                                    // The eleven engine checks and the first clutch check, tested
                                    // in order. Only the first empty one is marked.
                                    if(fanBeltValue.getText().toString().trim().length() <= 0){
                                        fanBeltValue.setError(mandatoryFieldMessage);
                                    }else if(endineIdleValue.getText().toString().trim().length() <= 0){
                                        endineIdleValue.setError(mandatoryFieldMessage);
                                    }else if(engineOilValue.getText().toString().trim().length() <= 0){
                                        engineOilValue.setError(mandatoryFieldMessage);
                                    }else if(maxFreeLoadValue.getText().toString().trim().length() <= 0){
                                        maxFreeLoadValue.setError(mandatoryFieldMessage);
                                    }else if(radiatorWaterValue.getText().toString().trim().length() <= 0){
                                        radiatorWaterValue.setError(mandatoryFieldMessage);
                                    }else if(recoveryBottleValue.getText().toString().trim().length() <= 0){
                                        recoveryBottleValue.setError(mandatoryFieldMessage);
                                    }else if(airCleanerOilValue.getText().toString().trim().length() <= 0){
                                        airCleanerOilValue.setError(mandatoryFieldMessage);
                                    }else if(conditionPrimaryValue.getText().toString().trim().length() <= 0){
                                        conditionPrimaryValue.setError(mandatoryFieldMessage);
                                    }else if(secondaryFilterValue.getText().toString().trim().length() <= 0){
                                        secondaryFilterValue.setError(mandatoryFieldMessage);
                                    }else if(allHoseValue.getText().toString().trim().length() <= 0){
                                        allHoseValue.setError(mandatoryFieldMessage);
                                    }else if(fipTimingValue.getText().toString().trim().length() <= 0){
                                        fipTimingValue.setError(mandatoryFieldMessage);
                                    }else if(clutchPedalFreeValue.getText().toString().trim().length() <= 0){
                                        clutchPedalFreeValue.setError(mandatoryFieldMessage);
                                    }else {

                                        // The clutch optional pairs use the same four-step order
                                        // as the aesthetics pairs: values without headings first,
                                        // then headings without values.
                                        if(secondInputValue.getText().toString().trim().length() > 0 && secondInputHeading.getText().toString().trim().length() <= 0){
                                            secondInputHeading.setError(newOptionalFieldSelectedError);
                                            rootViewChild[0] = secondInputHeading;
                                        }else if(clutchThirdInputValue.getText().toString().trim().length() > 0 && clutchThirdInputHeading.getText().toString().trim().length() <= 0){
                                            clutchThirdInputHeading.setError(newOptionalFieldSelectedError);
                                            rootViewChild[0] = clutchThirdInputHeading;
                                        }else if(secondInputHeading.getText().toString().trim().length() > 0 && secondInputValue.getText().toString().trim().length() <= 0){
                                            secondInputValue.setError(newOptionalFieldSelectedError);
                                            rootViewChild[0] = secondInputValue;
                                        }else if(clutchThirdInputHeading.getText().toString().trim().length() > 0 && clutchThirdInputValue.getText().toString().trim().length() <= 0){
                                            clutchThirdInputValue.setError(newOptionalFieldSelectedError);
                                            rootViewChild[0] = clutchThirdInputValue;
                                        }else {
                                            // Transmission has one required value before its
                                            // pairs.
                                            if(oilLevelValue.getText().toString().trim().length() <= 0){
                                                oilLevelValue.setError(mandatoryFieldMessage);
                                            }else {

                                                // Transmission pairs, in the same four-step order.
                                                if(secondTransmissionInputValue.getText().toString().trim().length() > 0 && secondTransmissionInputHeading.getText().toString().trim().length() <= 0){
                                                    secondTransmissionInputHeading.setError(newOptionalFieldSelectedError);
                                                    rootViewChild[0] = secondTransmissionInputHeading;
                                                }else if(transmissionThirdInputValue.getText().toString().trim().length() > 0 && transmissionThirdInputHeading.getText().toString().trim().length() <= 0){
                                                    transmissionThirdInputHeading.setError(newOptionalFieldSelectedError);
                                                    rootViewChild[0] = transmissionThirdInputHeading;
                                                }else if(secondTransmissionInputHeading.getText().toString().trim().length() > 0 && secondTransmissionInputValue.getText().toString().trim().length() <= 0){
                                                    secondTransmissionInputValue.setError(newOptionalFieldSelectedError);
                                                    rootViewChild[0] = secondTransmissionInputValue;
                                                }else if(transmissionThirdInputHeading.getText().toString().trim().length() > 0 && transmissionThirdInputValue.getText().toString().trim().length() <= 0){
                                                    transmissionThirdInputValue.setError(newOptionalFieldSelectedError);
                                                    rootViewChild[0] = transmissionThirdInputValue;
                                                }else {

                                                    // Rear axle has one required value before its pairs.
                                                    if(oilLevelRearValue.getText().toString().trim().length() <= 0){
                                                        oilLevelRearValue.setError(mandatoryFieldMessage);
                                                    }else {

                                                        // Rear axle pairs, in the same order.
                                                        if(secondrearAxleInputValue.getText().toString().trim().length() > 0 && secondrearAxleInputHeading.getText().toString().trim().length() <= 0){
                                                            secondrearAxleInputHeading.setError(newOptionalFieldSelectedError);
                                                            rootViewChild[0] = secondrearAxleInputHeading;
                                                        }else if(rearAxleThirdInputValue.getText().toString().trim().length() > 0 && rearAxleThirdInputHeading.getText().toString().trim().length() <= 0){
                                                            rearAxleThirdInputHeading.setError(newOptionalFieldSelectedError);
                                                            rootViewChild[0] = rearAxleThirdInputHeading;
                                                        }else if(secondrearAxleInputHeading.getText().toString().trim().length() > 0 && secondrearAxleInputValue.getText().toString().trim().length() <= 0){
                                                            secondrearAxleInputValue.setError(newOptionalFieldSelectedError);
                                                            rootViewChild[0] = secondrearAxleInputValue;
                                                        }else if(rearAxleThirdInputHeading.getText().toString().trim().length() > 0 && rearAxleThirdInputValue.getText().toString().trim().length() <= 0){
                                                            rearAxleThirdInputValue.setError(newOptionalFieldSelectedError);
                                                            rootViewChild[0] = rearAxleThirdInputValue;
                                                        }else {
                                                            // Brakes have one required value before their pairs.
                                                            if(pedalFreePlayValue.getText().toString().trim().length() <= 0){
                                                                pedalFreePlayValue.setError(mandatoryFieldMessage);
                                                            }else {

                                                                // Brakes pairs, in the same order.
                                                                if(secondbreakesInputValue.getText().toString().trim().length() > 0 && secondbreakesInputHeading.getText().toString().trim().length() <= 0){
                                                                    secondbreakesInputHeading.setError(newOptionalFieldSelectedError);
                                                                    rootViewChild[0] = secondbreakesInputHeading;
                                                                }else if(breakesThirdInputValue.getText().toString().trim().length() > 0 && breakesThirdInputHeading.getText().toString().trim().length() <= 0){
                                                                    breakesThirdInputHeading.setError(newOptionalFieldSelectedError);
                                                                    rootViewChild[0] = breakesThirdInputHeading;
                                                                }else if(secondbreakesInputHeading.getText().toString().trim().length() > 0 && secondbreakesInputValue.getText().toString().trim().length() <= 0){
                                                                    secondbreakesInputValue.setError(newOptionalFieldSelectedError);
                                                                    rootViewChild[0] = secondbreakesInputValue;
                                                                }else if(breakesThirdInputHeading.getText().toString().trim().length() > 0 && breakesThirdInputValue.getText().toString().trim().length() <= 0){
                                                                    breakesThirdInputValue.setError(newOptionalFieldSelectedError);
                                                                    rootViewChild[0] = breakesThirdInputValue;
                                                                }else {
                                                                    // Steering has three required values, in order: PS
                                                                    // oil, MS oil, wheel free play.
                                                                    if(psOilLevelValue.getText().toString().trim().length() <= 0){
                                                                        psOilLevelValue.setError(mandatoryFieldMessage);
                                                                    }else if(msOilLevelValue.getText().toString().trim().length() <= 0){
                                                                        msOilLevelValue.setError(mandatoryFieldMessage);
                                                                    }else if(wheelFreePlayValue.getText().toString().trim().length() <= 0){
                                                                        wheelFreePlayValue.setError(mandatoryFieldMessage);
                                                                    }else {

                                                                        // Steering pairs, in the same four-step order.
                                                                        if(steeringFourthInputValue.getText().toString().trim().length() > 0 && steeringFourthInputHeading.getText().toString().trim().length() <= 0){
                                                                            steeringFourthInputHeading.setError(newOptionalFieldSelectedError);
                                                                            rootViewChild[0] = steeringFourthInputHeading;
                                                                        }else if(steeringFifthInputValue.getText().toString().trim().length() > 0 && steeringFifthInputHeading.getText().toString().trim().length() <= 0){
                                                                            steeringFifthInputHeading.setError(newOptionalFieldSelectedError);
                                                                            rootViewChild[0] = steeringFifthInputHeading;
                                                                        }else if(steeringFourthInputHeading.getText().toString().trim().length() > 0 && steeringFourthInputValue.getText().toString().trim().length() <= 0){
                                                                            steeringFourthInputValue.setError(newOptionalFieldSelectedError);
                                                                            rootViewChild[0] = steeringFourthInputValue;
                                                                        }else if(steeringFifthInputHeading.getText().toString().trim().length() > 0 && steeringFifthInputValue.getText().toString().trim().length() <= 0){
                                                                            steeringFifthInputValue.setError(newOptionalFieldSelectedError);
                                                                            rootViewChild[0] = steeringFifthInputValue;
                                                                        }else {

                                                                            // Leakages has no required field, only four optional
                                                                            // pairs. All four value-without-heading tests run
                                                                            // before any heading-without-value test.
                                                                            if(leakagesFirstInputValue.getText().toString().trim().length() > 0 && leakagesFirstInputHeading.getText().toString().trim().length() <= 0){
                                                                                leakagesFirstInputHeading.setError(newOptionalFieldSelectedError);
                                                                                rootViewChild[0] = leakagesFirstInputHeading;
                                                                            }else if(leakagesSecondInputValue.getText().toString().trim().length() > 0 && leakagesSecondInputHeading.getText().toString().trim().length() <= 0){
                                                                                leakagesSecondInputHeading.setError(newOptionalFieldSelectedError);
                                                                                rootViewChild[0] = leakagesSecondInputHeading;
                                                                            }else if(leakagesThirdInputValue.getText().toString().trim().length() > 0 && leakagesThirdInputHeading.getText().toString().trim().length() <= 0){
                                                                                leakagesThirdInputHeading.setError(newOptionalFieldSelectedError);
                                                                                rootViewChild[0] = leakagesThirdInputHeading;
                                                                            }else if(leakagesFourthInputValue.getText().toString().trim().length() > 0 && leakagesFourthInputHeading.getText().toString().trim().length() <= 0){
                                                                                leakagesFourthInputHeading.setError(newOptionalFieldSelectedError);
                                                                                rootViewChild[0] = leakagesFourthInputHeading;
                                                                            }else if(leakagesFirstInputHeading.getText().toString().trim().length() > 0 && leakagesFirstInputValue.getText().toString().trim().length() <= 0){
                                                                                leakagesFirstInputValue.setError(newOptionalFieldSelectedError);
                                                                                rootViewChild[0] = leakagesFirstInputValue;
                                                                            }else if(leakagesSecondInputHeading.getText().toString().trim().length() > 0 && leakagesSecondInputValue.getText().toString().trim().length() <= 0){
                                                                                leakagesSecondInputValue.setError(newOptionalFieldSelectedError);
                                                                                rootViewChild[0] = leakagesSecondInputValue;
                                                                            }else if(leakagesThirdInputHeading.getText().toString().trim().length() > 0 && leakagesThirdInputValue.getText().toString().trim().length() <= 0){
                                                                                leakagesThirdInputValue.setError(newOptionalFieldSelectedError);
                                                                                rootViewChild[0] = leakagesThirdInputValue;
                                                                            }else if(leakagesFourthInputHeading.getText().toString().trim().length() > 0 && leakagesFourthInputValue.getText().toString().trim().length() <= 0){
                                                                                leakagesFourthInputValue.setError(newOptionalFieldSelectedError);
                                                                                rootViewChild[0] = leakagesFourthInputValue;
                                                                            }else {

                                                                                // Grease has one required value before its single
                                                                                // pair.
                                                                                if(greaseAllPointsValue.getText().toString().trim().length() <= 0){
                                                                                    greaseAllPointsValue.setError(mandatoryFieldMessage);
                                                                                }else {
                                                                                    // The single grease pair is tested in both
                                                                                    // directions.
                                                                                    if(greaseSecondInputValue.getText().toString().trim().length() > 0 && greaseSecondInputHeading.getText().toString().trim().length() <= 0){
                                                                                        greaseSecondInputHeading.setError(newOptionalFieldSelectedError);
                                                                                        rootViewChild[0] = greaseSecondInputHeading;
                                                                                    }else if(greaseSecondInputHeading.getText().toString().trim().length() > 0 && greaseSecondInputValue.getText().toString().trim().length() <= 0){
                                                                                        greaseSecondInputValue.setError(newOptionalFieldSelectedError);
                                                                                        rootViewChild[0] = greaseSecondInputValue;
                                                                                    }else {
                                                                                        // Wheels require front pressure, back pressure and
                                                                                        // toe-in, in that order.
                                                                                        if(tyrePressureFrontValue.getText().toString().trim().length() <= 0){
                                                                                            tyrePressureFrontValue.setError(mandatoryFieldMessage);
                                                                                        }else if(backValue.getText().toString().trim().length() <= 0){
                                                                                            backValue.setError(mandatoryFieldMessage);
                                                                                        }else if(toeInValue.getText().toString().trim().length() <= 0){
                                                                                            toeInValue.setError(mandatoryFieldMessage);
                                                                                        }else {
                                                                                            // Wheels pairs, in the same four-step order.
                                                                                            if(wheelsThirdInputValue.getText().toString().trim().length() > 0 && wheelsThirdInputHeading.getText().toString().trim().length() <= 0){
                                                                                                wheelsThirdInputHeading.setError(newOptionalFieldSelectedError);
                                                                                                rootViewChild[0] = wheelsThirdInputHeading;
                                                                                            }else if(wheelsFourthInputValue.getText().toString().trim().length() > 0 && wheelsFourthInputHeading.getText().toString().trim().length() <= 0){
                                                                                                wheelsFourthInputHeading.setError(newOptionalFieldSelectedError);
                                                                                                rootViewChild[0] = wheelsFourthInputHeading;
                                                                                            }else if(wheelsThirdInputHeading.getText().toString().trim().length() > 0 && wheelsThirdInputValue.getText().toString().trim().length() <= 0){
                                                                                                wheelsThirdInputValue.setError(newOptionalFieldSelectedError);
                                                                                                rootViewChild[0] = wheelsThirdInputValue;
                                                                                            }else if(wheelsFourthInputHeading.getText().toString().trim().length() > 0 && wheelsFourthInputValue.getText().toString().trim().length() <= 0){
                                                                                                wheelsFourthInputValue.setError(newOptionalFieldSelectedError);
                                                                                                rootViewChild[0] = wheelsFourthInputValue;
                                                                                            }else {
                                                                                                // The first five electrical values are required, in
                                                                                                // order.
                                                                                                if(batteryElectrolyteValue.getText().toString().trim().length() <= 0){
                                                                                                    batteryElectrolyteValue.setError(mandatoryFieldMessage);
                                                                                                }else if(batterySpecificValue.getText().toString().trim().length() <= 0){
                                                                                                    batterySpecificValue.setError(mandatoryFieldMessage);
                                                                                                }else if(lightOperationsValue.getText().toString().trim().length() <= 0){
                                                                                                    lightOperationsValue.setError(mandatoryFieldMessage);
                                                                                                }else if(hornWorkingValue.getText().toString().trim().length() <= 0){
                                                                                                    hornWorkingValue.setError(mandatoryFieldMessage);
                                                                                                }else if(wiringConnectionsValue.getText().toString().trim().length() <= 0){
                                                                                                    wiringConnectionsValue.setError(mandatoryFieldMessage);
                                                                                                }else {
                                                                                                    // Battery charging is tested as a gate around the
                                                                                                    // electrical pairs, and its empty case is handled at
                                                                                                    // the matching else further down.
                                                                                                    if(batteryChargingValue.getText().toString().trim().length() > 0){
                                                                                                        if(electricalSeventhInputValue.getText().toString().trim().length() > 0 && electricalSeventhInputHeading.getText().toString().trim().length() <= 0){
                                                                                                            electricalSeventhInputHeading.setError(newOptionalFieldSelectedError);
                                                                                                            rootViewChild[0] = electricalSeventhInputHeading;
                                                                                                        }else if(electricalEighthInputValue.getText().toString().trim().length() > 0 && electricalEighthInputHeading.getText().toString().trim().length() <= 0){
                                                                                                            electricalEighthInputHeading.setError(newOptionalFieldSelectedError);
                                                                                                            rootViewChild[0] = electricalEighthInputHeading;
                                                                                                        }else if(electricalSeventhInputHeading.getText().toString().trim().length() > 0 && electricalSeventhInputValue.getText().toString().trim().length() <= 0){
                                                                                                            electricalSeventhInputValue.setError(newOptionalFieldSelectedError);
                                                                                                            rootViewChild[0] = electricalSeventhInputValue;
                                                                                                        }else if(electricalEighthInputHeading.getText().toString().trim().length() > 0 && electricalEighthInputValue.getText().toString().trim().length() <= 0){
                                                                                                            electricalEighthInputValue.setError(newOptionalFieldSelectedError);
                                                                                                            rootViewChild[0] = electricalEighthInputValue;
                                                                                                        }else {
                                                                                                            // Gear shifting gates the remaining road test
                                                                                                            // checks, and its empty case is marked in the
                                                                                                            // matching else.
                                                                                                            if(gearShiftingValue.getText().toString().trim().length() > 0){
                                                                                                                if(steeringEffortValue.getText().toString().trim().length() <= 0){
                                                                                                                    steeringEffortValue.setError(mandatoryFieldMessage);
                                                                                                                }else if(brakesValue.getText().toString().trim().length() <= 0){
                                                                                                                    brakesValue.setError(mandatoryFieldMessage);
                                                                                                                }else if(differentialLockValue.getText().toString().trim().length() <= 0){
                                                                                                                    differentialLockValue.setError(mandatoryFieldMessage);
                                                                                                                }else if(ptoValue.getText().toString().trim().length() <= 0){
                                                                                                                    ptoValue.setError(mandatoryFieldMessage);
                                                                                                                }else if(gaugesValue.getText().toString().trim().length() <= 0 ){
                                                                                                                    gaugesValue.setError(mandatoryFieldMessage);
                                                                                                                }else if(hydraulicDraftValue.getText().toString().trim().length() <= 0){
                                                                                                                    hydraulicDraftValue.setError(mandatoryFieldMessage);
                                                                                                                }else if(positionValue.getText().toString().trim().length() <= 0){
                                                                                                                    positionValue.setError(mandatoryFieldMessage);
                                                                                                                }else if(parkingBrakeValue.getText().toString().trim().length() <= 0){
                                                                                                                    parkingBrakeValue.setError(mandatoryFieldMessage);
                                                                                                                }else if(noiseLevelValue.getText().toString().trim().length() <= 0){
                                                                                                                    noiseLevelValue.setError(mandatoryFieldMessage);
                                                                                                                }else {
                                                                                                                    // Hand/foot is the last check. Reaching it with a
                                                                                                                    // value is the only path that sets isJsonValid to 1.
                                                                                                                    if(handFootValue.getText().toString().trim().length() > 0){
                                                                                                                        isJsonValid = 1;
                                                                                                                    }else{
                                                                                                                        handFootValue.setError(mandatoryFieldMessage);
                                                                                                                    }
                                                                                                                }
                                                                                                            }else{
                                                                                                                // Gear shifting was empty, so it gets only the error
                                                                                                                // mark and no focus.
                                                                                                                gearShiftingValue.setError(mandatoryFieldMessage);
                                                                                                            }
                                                                                                        }
                                                                                                    }else{
                                                                                                        // Battery charging was empty, so it gets only the
                                                                                                        // error mark and no focus.
                                                                                                        batteryChargingValue.setError(mandatoryFieldMessage);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                        }
                    }else{
                        // Empty paint is the one section check that also takes focus.
                        paintValue.setError(mandatoryFieldMessage);
                        rootViewChild[0] = paintValue;
                    }
                }
                // Focus moves only for failures that set the holder: header fields, paint and pair
                // halves. Mandatory check failures leave it null.
                if (rootViewChild[0] != null){
                    rootViewChild[0].requestFocus();
                }


                // Submission needs a full pass of the validation and an available network.
                // Otherwise a toast explains which of the two blocked it.
                if(isJsonValid == 1) {

                    if (AppUtils.isNetworkAvailable()) {
                        // A new task is built for each valid tap, and the current serviceId is
                        // passed into its constructor.
                        new PdiSubmitTask(serviceId).execute();
                    } else {
                        AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
                    }
                }else{
                    // Shown for every failed validation, next to the field error set above.
                    AppUtils.showToast(getActivity(), context.getString(R.string.validate_all_fields));
                }

                break;

            default:
                break;
        }
    }

    /**
     * Non-static inner task, so it can read the fragment's fields, views, context, loadingDialog
     * and drawerLayout. onPreExecute shows the loading dialog. doInBackground builds the payload
     * from the fields, sends it and returns a status code and body. onPostExecute turns that
     * result into a toast, a snackbar or a page change.
     */
    private final class PdiSubmitTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * Keeps the service id given at creation, so a later change to the fragment field does not
         * affect this request.
         */
        private String serviceId;

        public PdiSubmitTask(String serviceId) {
            this.serviceId = serviceId;
        }

        /**
         * Runs on the main thread before doInBackground, so the loading dialog is up while the
         * request runs.
         */
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        /**
         * Every path fills and returns the same ApiResponseModel. A response sets the real code
         * and body, a timeout sets 504 with the timeout text, and other IO or JSON errors set 400
         * with the exception message. The connection is always disconnected in finally.
         */
        @Override
        protected ApiResponseModel doInBackground(Void... voids) {

            // The stored "customertoken" preference with double quotes removed. The same key is
            // passed to the session-expired snackbar when the server answers 401.
            String accessToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");
            String PDIUrl = "https://portal.example/rest/V1/service-request-pdi";

            // Its fields are overwritten by the success path or by one of the catch blocks below.
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            HttpURLConnection httpURLConnection = null;
            // Outer request object that wraps pdiJson with the service id.
            JSONObject pdiRequestParams = new JSONObject();

            Log.d(TAG, PDIUrl);

            String contentType = "application/json; charset=UTF-8";

            try {
                // Reset for each run, so pdiJson holds only the keys written below.
                pdiJson = new JSONObject();

                // A JSONException here is only logged, and the outer block still sends whatever
                // keys were added before the failure.
                try {
                    // Keys match the getter names used to fill the form in onViewCreated, so a
                    // saved record round-trips through the same names.
                    pdiJson.put("hours", hoursEditText.getText().toString());
                    pdiJson.put("scm_no", scrNoEditText.getText().toString());
                    // scm_date is taken from the date field, which holds the current_time
                    // argument, not from boxMarkDateEditText.
                    pdiJson.put("scm_date", dateEditText.getText().toString());
                    pdiJson.put("fip_no", fipNoEditText.getText().toString());
                    pdiJson.put("alternator_make_and_no", alternateMakeNoEditText.getText().toString());
                    pdiJson.put("battery_make_and_no", batteryMakeNoEditText.getText().toString());
                    pdiJson.put("tyre_make_n_no", tyreMakeNoEditText.getText().toString());
                    pdiJson.put("front_l", frontLEditText.getText().toString());
                    pdiJson.put("front_r", frontREditText.getText().toString());
                    pdiJson.put("rear_l", rearLEditText.getText().toString());
                    pdiJson.put("rear_r", rearREditText.getText().toString());

                    // Each section writes its _value keys from the Value fields and its _reason
                    // keys from the Heading fields. Empty optional rows are still sent as empty
                    // strings.
                    pdiJson.put("asethetics_1_1_value", paintValue.getText().toString());
                    pdiJson.put("asethetics_1_2_value", sheetMetalFinishValue.getText().toString());
                    pdiJson.put("asethetics_1_3_value", sheetAlignmentValue.getText().toString());
                    pdiJson.put("asethetics_1_4_reason", asetheticsFourthInputHeading.getText().toString());
                    pdiJson.put("asethetics_1_4_value", fourthInputValue.getText().toString());
                    pdiJson.put("asethetics_1_5_reason", fifthInputHeading.getText().toString());
                    pdiJson.put("asethetics_1_5_value", fifthValueEditText.getText().toString());

                    pdiJson.put("engine_2_1_value", fanBeltValue.getText().toString());
                    pdiJson.put("engine_2_2_1_value", endineIdleValue.getText().toString());
                    pdiJson.put("engine_2_2_2_value", engineOilValue.getText().toString());
                    pdiJson.put("engine_2_3_value", maxFreeLoadValue.getText().toString());
                    pdiJson.put("engine_2_4_value", radiatorWaterValue.getText().toString());
                    pdiJson.put("engine_2_5_value", recoveryBottleValue.getText().toString());
                    pdiJson.put("engine_2_6_value", airCleanerOilValue.getText().toString());
                    pdiJson.put("engine_2_7_value", conditionPrimaryValue.getText().toString());
                    pdiJson.put("engine_2_8_value", secondaryFilterValue.getText().toString());
                    pdiJson.put("engine_2_9_value", allHoseValue.getText().toString());
                    pdiJson.put("engine_2_10_value", fipTimingValue.getText().toString());

                    pdiJson.put("clutch_3_1_value", clutchPedalFreeValue.getText().toString());
                    pdiJson.put("clutch_3_2_reason", secondInputHeading.getText().toString());
                    pdiJson.put("clutch_3_2_value", secondInputValue.getText().toString());
                    pdiJson.put("clutch_3_3_reason", clutchThirdInputHeading.getText().toString());
                    pdiJson.put("clutch_3_3_value", clutchThirdInputValue.getText().toString());

                    pdiJson.put("transmission_4_1_value", oilLevelValue.getText().toString());
                    pdiJson.put("transmission_4_2_reason", secondTransmissionInputHeading.getText().toString());
                    pdiJson.put("transmission_4_2_value", secondTransmissionInputValue.getText().toString());
                    pdiJson.put("transmission_4_3_reason", transmissionThirdInputHeading.getText().toString());
                    pdiJson.put("transmission_4_3_value", transmissionThirdInputValue.getText().toString());

                    pdiJson.put("rear_axle_5_1_value", oilLevelRearValue.getText().toString());
                    pdiJson.put("rear_axle_5_2_reason", secondrearAxleInputHeading.getText().toString());
                    pdiJson.put("rear_axle_5_2_value", secondrearAxleInputValue.getText().toString());
                    pdiJson.put("rear_axle_5_3_reason", rearAxleThirdInputHeading.getText().toString());
                    pdiJson.put("rear_axle_5_3_value", rearAxleThirdInputValue.getText().toString());

                    pdiJson.put("brakes_6_1_value", pedalFreePlayValue.getText().toString());
                    pdiJson.put("brakes_6_2_reason", secondbreakesInputHeading.getText().toString());
                    pdiJson.put("brakes_6_2_value", secondbreakesInputValue.getText().toString());
                    pdiJson.put("brakes_6_3_reason", breakesThirdInputHeading.getText().toString());
                    pdiJson.put("brakes_6_3_value", breakesThirdInputValue.getText().toString());

                    pdiJson.put("steering_7_1_value", psOilLevelValue.getText().toString());
                    pdiJson.put("steering_7_2_value", msOilLevelValue.getText().toString());
                    pdiJson.put("steering_7_3_value", wheelFreePlayValue.getText().toString());
                    pdiJson.put("steering_7_4_reason", steeringFourthInputHeading.getText().toString());
                    pdiJson.put("steering_7_4_value", steeringFourthInputValue.getText().toString());
                    pdiJson.put("steering_7_5_reason", steeringFifthInputHeading.getText().toString());
                    pdiJson.put("steering_7_5_value", steeringFifthInputValue.getText().toString());

                    pdiJson.put("leakages_8_1_reason", leakagesFirstInputHeading.getText().toString());
                    pdiJson.put("leakages_8_1_value", leakagesFirstInputValue.getText().toString());
                    pdiJson.put("leakages_8_2_reason", leakagesSecondInputHeading.getText().toString());
                    pdiJson.put("leakages_8_2_value", leakagesSecondInputValue.getText().toString());
                    pdiJson.put("leakages_8_3_reason", leakagesThirdInputHeading.getText().toString());
                    pdiJson.put("leakages_8_3_value", leakagesThirdInputValue.getText().toString());
                    pdiJson.put("leakages_8_4_reason", leakagesFourthInputHeading.getText().toString());
                    pdiJson.put("leakages_8_4_value", leakagesFourthInputValue.getText().toString());

                    pdiJson.put("grease_9_1_value", greaseAllPointsValue.getText().toString());
                    pdiJson.put("grease_9_2_reason", greaseSecondInputHeading.getText().toString());
                    pdiJson.put("grease_9_2_value", greaseSecondInputValue.getText().toString());

                    pdiJson.put("wheels_10_1_1_value", tyrePressureFrontValue.getText().toString());
                    pdiJson.put("wheels_10_1_2_value", backValue.getText().toString());
                    pdiJson.put("wheels_10_2_value", toeInValue.getText().toString());
                    pdiJson.put("wheels_10_3_reason", wheelsThirdInputHeading.getText().toString());
                    pdiJson.put("wheels_10_3_value", wheelsThirdInputValue.getText().toString());
                    pdiJson.put("wheels_10_4_reason", wheelsFourthInputHeading.getText().toString());
                    pdiJson.put("wheels_10_4_value", wheelsFourthInputValue.getText().toString());

                    pdiJson.put("electrical_gauges_11_1_value", batteryElectrolyteValue.getText().toString());
                    pdiJson.put("electrical_gauges_11_2_value", batterySpecificValue.getText().toString());
                    pdiJson.put("electrical_gauges_11_3_value", lightOperationsValue.getText().toString());
                    pdiJson.put("electrical_gauges_11_4_value", hornWorkingValue.getText().toString());
                    pdiJson.put("electrical_gauges_11_5_value", wiringConnectionsValue.getText().toString());
                    pdiJson.put("electrical_gauges_11_6_value", batteryChargingValue.getText().toString());
                    pdiJson.put("electrical_gauges_11_7_reason", electricalSeventhInputHeading.getText().toString());
                    pdiJson.put("electrical_gauges_11_7_value", electricalSeventhInputValue.getText().toString());
                    pdiJson.put("electrical_gauges_11_8_reason", electricalEighthInputHeading.getText().toString());
                    pdiJson.put("electrical_gauges_11_8_value", electricalEighthInputValue.getText().toString());

                    pdiJson.put("road_test_check_operations_12_1_value", gearShiftingValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_2_value", steeringEffortValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_3_value", brakesValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_4_value", differentialLockValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_5_value", ptoValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_6_value", gaugesValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_7_1_value", hydraulicDraftValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_7_2_value", positionValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_8_value", parkingBrakeValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_9_value", noiseLevelValue.getText().toString());
                    pdiJson.put("road_test_check_operations_12_10_value", handFootValue.getText().toString());

                } catch (JSONException e) {
                    // Logged only. The outer try continues with the partial pdiJson.
                    e.printStackTrace();
                    Log.e(TAG, "Unable to prepare Json Object");
                }

                // The final body has two top-level entries: "srid" with the service id and
                // "pdi_data" with the checklist object.
                pdiRequestParams.put("srid", serviceId);
                pdiRequestParams.put("pdi_data", pdiJson);

                // AppUtils.toQueryString turns the request object into the params string passed to
                // openHttpConnection, alongside the JSON content type.
                String params = AppUtils.toQueryString(pdiRequestParams);

                Log.d(TAG, "RequestJson: " + pdiRequestParams.toString());
                // Opened with POST, the endpoint, the stripped token, the content type and the
                // params built above.
                httpURLConnection = AppUtils.openHttpConnection("POST", PDIUrl, accessToken, contentType, params);

                // The status code is recorded before the body is read, so non-200 replies keep
                // their real code for onPostExecute.
                apiResponseModel.statusCode = httpURLConnection.getResponseCode();
                // Only a 200 reads the normal input stream, and every other code reads the error
                // stream. For example, a 401 reply body comes from getErrorStream.
                InputStream stream = (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
                apiResponseModel.message = AppUtils.readStreamToString(stream);

            } catch (SocketTimeoutException | ConnectTimeoutException ste) {

                ste.printStackTrace();
                // Timeouts are mapped to 504, which onPostExecute handles without parsing the
                // message and answers with the timeout toast.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = context.getString(R.string.connection_timeout);

            } catch (IOException | JSONException e) {

                e.printStackTrace();
                // Other failures become 400, with the exception text as the message.
                // String.valueOf turns a null message into the text "null", which onPostExecute
                // then tries to parse like a reply.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {

                // The connection is null when opening it failed, so it is only disconnected when
                // it exists.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            // This path never returns null, so onPostExecute's null check only guards its own
            // handling.
            return apiResponseModel;
        }

        /**
         * Runs on the main thread, so it can touch views, show toasts and call
         * ServiceDetailsFragment.
         */
        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);

            // Dismissed before any branching, so every outcome hides the spinner.
            loadingDialog.dismiss();

            if (apiResponseModel != null) {

                try {
                    // 504 and 401 skip parsing because their message is not treated as JSON.
                    // JSONObject.NULL matches neither the object nor the array branch. For any
                    // other code, nextValue yields a JSONObject, a JSONArray or a plain value from
                    // the body text.
                    Object json = (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(apiResponseModel.message).nextValue();
                    Log.d(TAG, apiResponseModel.statusCode.toString());
                    Log.d(TAG, apiResponseModel.message.toString());
                    Log.d(TAG, json.toString());

                    // Timeout: shows the timeout text as a long toast.
                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else {

                        // Unauthorized: the session-expired snackbar on drawerLayout receives the
                        // token preference key.
                        if(apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);

                        } else {

                            // Object reply: the body is parsed again, and "message" is read with
                            // getString, which throws if the key is missing. That sends control to
                            // the catch block and the bad request toast. The message is shown both
                            // as a snackbar and as a toast.
                            if (json instanceof JSONObject) {

                                String message = new JSONObject(apiResponseModel.message).getString("message");
                                Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                                Log.d(TAG, message);
                            } else if (json instanceof JSONArray) {

                                // Array reply: only the first element is read. An empty array
                                // makes getJSONObject(0) throw, which ends in the catch block and
                                // the final bad request toast.
                                JSONObject jsonObject = new JSONArray(apiResponseModel.message).getJSONObject(0);

                                String message = jsonObject.optString("message");
                                // optInt gives 0 when "status" is missing, so such a reply never
                                // advances the page. For example, [{"status":1,"message":"Saved"}]
                                // shows "Saved" and calls nextPage, while
                                // [{"status":0,"message":"Failed"}] only shows "Failed".
                                int status = jsonObject.optInt("status");

                                AppUtils.showToast(context.getApplicationContext(), message);
                                // Advances through a static method on ServiceDetailsFragment. Only
                                // this branch moves the flow forward.
                                if (status == 1) {
                                    ServiceDetailsFragment.nextPage();

                                }
                            } else {
                                // A reply that is neither an object nor an array, such as a bare
                                // word or number, ends here with the bad request toast.
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // Returns after any handled reply, so the trailing bad request toast runs only
                    // after a JSONException or a null result.
                    return;
                } catch (JSONException e) {
                    // Parsing failed, for example text that is not JSON or a missing "message"
                    // key, so control falls through to the bad request toast below.
                    e.printStackTrace();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }

            // Reached when the response could not be parsed or is missing.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }
}
