/*
 * Starts the application by showing the first window, a dentalJframe.
 */
package belrozo;

public class BelroZo {

    public static void main(String[] args) {
       
        
        dentalJframe startFrame=new dentalJframe();
        // The frame is shown directly from main rather than queued on the Swing event thread.
        startFrame.setVisible(true);

    }
}
