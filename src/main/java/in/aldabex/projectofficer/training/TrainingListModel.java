/*
 * Built from the first element of the list reply. It carries the status and message, one page of
 * trainings and the total page count.
 */
package in.aldabex.projectofficer.training;

import java.util.ArrayList;

/**
 * Element 0 of the training list reply: status, message, one page of trainings and the page count.
 */
public class TrainingListModel {

    private int status;
    private String message;
    /**
     * The initializer gives an empty list whenever no value replaces it, so callers can iterate
     * without a null check in that case.
     */
    private ArrayList<TrainingModel> data = new ArrayList<>();
    /**
     * The page count exactly as the reply sends it; zero when the key is absent.
     */
    private int pages;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<TrainingModel> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }
}
