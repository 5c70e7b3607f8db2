/*
 * Callback that passes a Boolean from a delete action to its listener.
 */
package drarolia.prtc.staff.admin;

public interface RotationDeleteListener {
    public void onDeleteClick(Boolean action);
}
