package nl.elbevel.uicomponents;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button that shows an image instead of text. The image is a resource beside this class and is
 * scaled to the given size.
 */
public class ImageButton extends JButton {

	private static final long serialVersionUID = -1853371924950393217L;

	public ImageButton(int width, int height, String imageName) {
		super(new ImageIcon(new ImageIcon(ImageButton.class.getResource(imageName)).getImage()
				.getScaledInstance(width, height, Image.SCALE_SMOOTH)));
	}
}
