/*
 * Builds the start window, which holds a single button at fixed coordinates; each click opens a
 * new diagnosis window. The constructor lays the components out first, then replaces the packed
 * size and centres the result.
 */
package belrozo;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/** The start window: closing it ends the program. */
public class dentalJframe extends javax.swing.JFrame {

    public dentalJframe() {
        initComponents();
        // Overrides the size that pack() computed in initComponents.
        this.setSize(300, 150);
        // A null argument centres the window on the screen; this must follow setSize, because
        // centring uses the current size.
        this.setLocationRelativeTo(null);
    }

    private void initComponents() {

        addPatientDiagnosisBT = new JButton();

        // Ends the JVM, so any diagnosis windows still open close with it.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new AbsoluteLayout());

        addPatientDiagnosisBT.setFont(new Font("sansserif", 1, 14)); // NOI18N
        addPatientDiagnosisBT.setText("Add Patient Diagnosis");
        addPatientDiagnosisBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPatientDiagnosisBTActionPerformed(evt);
            }
        });
        // The button sits at x 40, y 40 and is 220 wide; a height of -1 keeps its preferred
        // height.
        getContentPane().add(addPatientDiagnosisBT, new AbsoluteConstraints(40, 40, 220, -1));

        pack();
    }

    private void addPatientDiagnosisBTActionPerformed(ActionEvent evt) {
        // A new window is created on each click rather than reused; the tests show that its close
        // button only hides it.
        new addPatientDiagnosis().setVisible(true);
    }

    private JButton addPatientDiagnosisBT;

}
