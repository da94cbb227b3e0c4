/*
 * Builds the read-only page entirely in onCreateView by inflating one view per label/value pair
 * into a single vertical container. onCreateView first stores the inflater and the container in
 * fields, because addSection, addRow and addOptionalRow append through them. The order of those
 * calls is the order on screen. Header rows mix string arguments with values from the
 * PDIFormModel, while checklist rows take each item's value getter. Fixed rows always appear, even
 * when blank, whereas addOptionalRow drops pairs where nothing is filled.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

/**
 * Read-only PDI page, shown as tab 0 in view mode instead of the PdiFragment form. It takes the
 * same arguments PdiPagerAdapter gives PdiFragment (dealer_code, model, serial_number,
 * engine_number, id, current_time, dealer_name and pdi_data) and lists the header values and every
 * checklist value as label/value rows, section by section, in the form's order.
 */
public class PdiSummaryFragment extends Fragment {

    /**
     * Both fields are set at the start of onCreateView. The add helpers rely on them and would
     * fail if called before that.
     */
    private LinearLayout container;
    private LayoutInflater inflater;

    public PdiSummaryFragment() {
    }

    public static PdiSummaryFragment newInstance(Bundle extras) {
        PdiSummaryFragment fragment = new PdiSummaryFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pdi_summary_screen, parent, false);
        this.inflater = inflater;
        container = rootView.findViewById(R.id.pdiSummaryContainer);

        // A null argument bundle becomes an empty one, so every header row built from the
        // arguments falls back to its "" default.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A missing pdi_data shows the rows with empty values, as the form would.
        PDIFormModel pdiData = bundle.getParcelable("pdi_data");
        if (pdiData == null) {
            pdiData = new PDIFormModel();
        }

        // In the header, the "id" argument fills the job-number row, "current_time" the date row
        // and "dealer_name" the mechanic row. Hours and the part numbers come from pdiData, and
        // the box-mark date row shows getCreated_at.
        addRow(R.string.pdi_lbl_dealer_code, bundle.getString("dealer_code", ""));
        addRow(R.string.pdi_lbl_tractor_model, bundle.getString("model", ""));
        addRow(R.string.pdi_lbl_tractor_sr_no, bundle.getString("serial_number", ""));
        addRow(R.string.pdi_lbl_engine_no, bundle.getString("engine_number", ""));
        addRow(R.string.pdi_lbl_job_no, bundle.getString("id", ""));
        addRow(R.string.pdi_lbl_date, bundle.getString("current_time", ""));
        addRow(R.string.pdi_lbl_hours, pdiData.getHours());
        addRow(R.string.pdi_lbl_mechanic_name, bundle.getString("dealer_name", ""));
        addRow(R.string.pdi_lbl_scr_no, pdiData.getScm_no());
        addRow(R.string.pdi_lbl_fip_no, pdiData.getFip_no());
        addRow(R.string.pdi_lbl_box_mark_date, pdiData.getCreated_at());
        addRow(R.string.pdi_lbl_tyre_make_no, pdiData.getTyre_make_n_no());
        addRow(R.string.pdi_lbl_alternator_make_no, pdiData.getAlternator_make_and_no());
        addRow(R.string.pdi_lbl_battery_make_no, pdiData.getBattery_make_and_no());
        addRow(R.string.pdi_lbl_front_l, pdiData.getFront_l());
        addRow(R.string.pdi_lbl_front_r, pdiData.getFront_r());
        addRow(R.string.pdi_lbl_rear_l, pdiData.getRear_l());
        addRow(R.string.pdi_lbl_rear_r, pdiData.getRear_r());

        // Each addSection adds a title view, and the rows added after it appear beneath it until
        // the next title.
        addSection(R.string.pdi_section_aesthetics);
        addRow(R.string.pdi_lbl_paint, pdiData.getAsethetics_1_1_value());
        addRow(R.string.pdi_lbl_sheet_metal_finish, pdiData.getAsethetics_1_2_value());
        addRow(R.string.pdi_lbl_sheet_alignment, pdiData.getAsethetics_1_3_value());
        // For these items the _reason text serves as the row's label. The pair is hidden only when
        // both the label and the value are empty.
        addOptionalRow(pdiData.getAsethetics_1_4_reason(), pdiData.getAsethetics_1_4_value());
        addOptionalRow(pdiData.getAsethetics_1_5_reason(), pdiData.getAsethetics_1_5_value());

        addSection(R.string.pdi_section_engine);
        addRow(R.string.pdi_lbl_fan_belt, pdiData.getEngine_2_1_value());
        addRow(R.string.pdi_lbl_engine_idle, pdiData.getEngine_2_2_1_value());
        addRow(R.string.pdi_lbl_engine_oil, pdiData.getEngine_2_2_2_value());
        addRow(R.string.pdi_lbl_max_free_load, pdiData.getEngine_2_3_value());
        addRow(R.string.pdi_lbl_radiator_water, pdiData.getEngine_2_4_value());
        addRow(R.string.pdi_lbl_recovery_bottle, pdiData.getEngine_2_5_value());
        addRow(R.string.pdi_lbl_air_cleaner_oil, pdiData.getEngine_2_6_value());
        addRow(R.string.pdi_lbl_primary_filter, pdiData.getEngine_2_7_value());
        addRow(R.string.pdi_lbl_secondary_filter, pdiData.getEngine_2_8_value());
        addRow(R.string.pdi_lbl_all_hose, pdiData.getEngine_2_9_value());
        addRow(R.string.pdi_lbl_fip_timing, pdiData.getEngine_2_10_value());

        addSection(R.string.pdi_section_clutch);
        addRow(R.string.pdi_lbl_clutch_pedal_free_play, pdiData.getClutch_3_1_value());
        addOptionalRow(pdiData.getClutch_3_2_reason(), pdiData.getClutch_3_2_value());
        addOptionalRow(pdiData.getClutch_3_3_reason(), pdiData.getClutch_3_3_value());

        addSection(R.string.pdi_section_transmission);
        addRow(R.string.pdi_lbl_transmission_oil_level, pdiData.getTransmission_4_1_value());
        addOptionalRow(pdiData.getTransmission_4_2_reason(), pdiData.getTransmission_4_2_value());
        addOptionalRow(pdiData.getTransmission_4_3_reason(), pdiData.getTransmission_4_3_value());

        addSection(R.string.pdi_section_rear_axle);
        addRow(R.string.pdi_lbl_rear_axle_oil_level, pdiData.getRear_axle_5_1_value());
        addOptionalRow(pdiData.getRear_axle_5_2_reason(), pdiData.getRear_axle_5_2_value());
        addOptionalRow(pdiData.getRear_axle_5_3_reason(), pdiData.getRear_axle_5_3_value());

        addSection(R.string.pdi_section_brakes);
        addRow(R.string.pdi_lbl_brake_pedal_free_play, pdiData.getBrakes_6_1_value());
        addOptionalRow(pdiData.getBrakes_6_2_reason(), pdiData.getBrakes_6_2_value());
        addOptionalRow(pdiData.getBrakes_6_3_reason(), pdiData.getBrakes_6_3_value());

        addSection(R.string.pdi_section_steering);
        addRow(R.string.pdi_lbl_ps_oil_level, pdiData.getSteering_7_1_value());
        addRow(R.string.pdi_lbl_ms_oil_level, pdiData.getSteering_7_2_value());
        addRow(R.string.pdi_lbl_steering_wheel_free_play, pdiData.getSteering_7_3_value());
        addOptionalRow(pdiData.getSteering_7_4_reason(), pdiData.getSteering_7_4_value());
        addOptionalRow(pdiData.getSteering_7_5_reason(), pdiData.getSteering_7_5_value());

        // This section has only optional pairs, so when all four are empty its title shows with no
        // rows under it.
        addSection(R.string.pdi_section_leakages);
        addOptionalRow(pdiData.getLeakages_8_1_reason(), pdiData.getLeakages_8_1_value());
        addOptionalRow(pdiData.getLeakages_8_2_reason(), pdiData.getLeakages_8_2_value());
        addOptionalRow(pdiData.getLeakages_8_3_reason(), pdiData.getLeakages_8_3_value());
        addOptionalRow(pdiData.getLeakages_8_4_reason(), pdiData.getLeakages_8_4_value());

        addSection(R.string.pdi_section_grease);
        addRow(R.string.pdi_lbl_grease_all_points, pdiData.getGrease_9_1_value());
        addOptionalRow(pdiData.getGrease_9_2_reason(), pdiData.getGrease_9_2_value());

        addSection(R.string.pdi_section_wheels);
        addRow(R.string.pdi_lbl_tyre_pressure_front, pdiData.getWheels_10_1_1_value());
        addRow(R.string.pdi_lbl_tyre_pressure_rear, pdiData.getWheels_10_1_2_value());
        addRow(R.string.pdi_lbl_toe_in, pdiData.getWheels_10_2_value());
        addOptionalRow(pdiData.getWheels_10_3_reason(), pdiData.getWheels_10_3_value());
        addOptionalRow(pdiData.getWheels_10_4_reason(), pdiData.getWheels_10_4_value());

        addSection(R.string.pdi_section_electrical);
        addRow(R.string.pdi_lbl_battery_electrolyte, pdiData.getElectrical_gauges_11_1_value());
        addRow(R.string.pdi_lbl_battery_specific_gravity, pdiData.getElectrical_gauges_11_2_value());
        addRow(R.string.pdi_lbl_light_operations, pdiData.getElectrical_gauges_11_3_value());
        addRow(R.string.pdi_lbl_horn_working, pdiData.getElectrical_gauges_11_4_value());
        addRow(R.string.pdi_lbl_wiring_connections, pdiData.getElectrical_gauges_11_5_value());
        addRow(R.string.pdi_lbl_battery_charging, pdiData.getElectrical_gauges_11_6_value());
        addOptionalRow(pdiData.getElectrical_gauges_11_7_reason(), pdiData.getElectrical_gauges_11_7_value());
        addOptionalRow(pdiData.getElectrical_gauges_11_8_reason(), pdiData.getElectrical_gauges_11_8_value());

        // There are no optional pairs here, so all eleven road-test rows always appear, blank when
        // unset.
        addSection(R.string.pdi_section_road_test);
        addRow(R.string.pdi_lbl_gear_shifting, pdiData.getRoad_test_check_operations_12_1_value());
        addRow(R.string.pdi_lbl_steering_effort, pdiData.getRoad_test_check_operations_12_2_value());
        addRow(R.string.pdi_lbl_brakes, pdiData.getRoad_test_check_operations_12_3_value());
        addRow(R.string.pdi_lbl_differential_lock, pdiData.getRoad_test_check_operations_12_4_value());
        addRow(R.string.pdi_lbl_pto, pdiData.getRoad_test_check_operations_12_5_value());
        addRow(R.string.pdi_lbl_gauges, pdiData.getRoad_test_check_operations_12_6_value());
        addRow(R.string.pdi_lbl_hydraulic_draft, pdiData.getRoad_test_check_operations_12_7_1_value());
        addRow(R.string.pdi_lbl_hydraulic_position, pdiData.getRoad_test_check_operations_12_7_2_value());
        addRow(R.string.pdi_lbl_parking_brake, pdiData.getRoad_test_check_operations_12_8_value());
        addRow(R.string.pdi_lbl_noise_level, pdiData.getRoad_test_check_operations_12_9_value());
        addRow(R.string.pdi_lbl_hand_foot_throttle, pdiData.getRoad_test_check_operations_12_10_value());

        return rootView;
    }

    private void addSection(int titleId) {
        // Inflating with the container as parent but without attaching applies the container's
        // layout params, and addView then attaches the view. The layout's root must be a TextView
        // or the cast fails.
        TextView title = (TextView) inflater.inflate(R.layout.pdi_summary_section, container, false);
        title.setText(titleId);
        container.addView(title);
    }

    private void addRow(int labelId, String value) {
        // Resolves the label through the fragment's resources, which works because every call
        // happens inside onCreateView.
        addRow(getString(labelId), value);
    }

    private void addRow(String label, String value) {
        // Each row is a fresh inflation, and its label and value views are found within that row,
        // so the same ids repeat across rows without clashing. A null value is set as an empty
        // string.
        View row = inflater.inflate(R.layout.pdi_summary_row, container, false);
        ((TextView) row.findViewById(R.id.pdiSummaryLabel)).setText(label);
        ((TextView) row.findViewById(R.id.pdiSummaryValue)).setText(value == null ? "" : value);
        container.addView(row);
    }

    /**
     * An optional pair is listed only when its heading or its value was filled, with the heading
     * as the label.
     */
    private void addOptionalRow(String heading, String value) {
        // Empty strings count as not filled, just like null, but whitespace counts as filled. For
        // example, heading "Mirror" with value "" gives a row labelled Mirror with a blank value,
        // and a null heading with value "OK" gives a row with an empty label showing OK.
        boolean hasHeading = heading != null && heading.length() > 0;
        boolean hasValue = value != null && value.length() > 0;
        if (hasHeading || hasValue) {
            // Calls the String overload, since the heading is text from the data and not a
            // resource id.
            addRow(hasHeading ? heading : "", value);
        }
    }
}
