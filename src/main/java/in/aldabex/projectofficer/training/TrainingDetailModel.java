/*
 * Built from the first element of the detail reply. The fragment fills its views only when status
 * is 1 and data is not null; otherwise it shows message.
 */
package in.aldabex.projectofficer.training;

/**
 * Element 0 of the training detail reply: status, message and the training itself.
 */
public class TrainingDetailModel {

    private int status;
    private String message;
    private TrainingModel data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TrainingModel getData() {
        return data;
    }
}
