/*
 * Checks that Theme.computeColor darkens a scheme colour's third component by the shade before the
 * tint lightens it, that an unknown name yields colour 0, and that StyleStack keeps the key given
 * to addEntry.
 */
package com.lanrobex.office.xml.style.model;

import static org.junit.Assert.assertEquals;

import com.lanrobex.geom.ArgbColor;
import com.lanrobex.geom.ColorUtil;
import com.lanrobex.office.xml.style.StyleStack;

import org.junit.Test;

public class ThemeTest {

	@Test
	public void computeColorAppliesShadeThenTint() {
		Theme theme = new Theme();
		theme.putSchemeColor("accent1", new ArgbColor(0xFF808080));
		int lum = ColorUtil.toComponents(new ArgbColor(0xFF808080))[2];
		// Integer arithmetic as computeColor is expected to do it: shade 0x80 scales by 128/255,
		// so a component of 100 becomes 100*128/255 = 50.
		int shaded = lum * 0x80 / 0xFF;
		assertEquals(shaded, ColorUtil.toComponents(theme.computeColor("accent1", 0x80, 0))[2]);
		// The tint lightens the shaded colour, not the source.
		assertEquals(shaded + (0xFF - shaded) * (0xFF - 0xC0) / 0xFF,
				ColorUtil.toComponents(theme.computeColor("accent1", 0x80, 0xC0))[2]);
		// An unknown scheme name gives RGB 0 even with a full shade.
		assertEquals(0, theme.computeColor("missing", 0xFF, 0).getRGB());
	}

	@Test
	public void styleStackEntryKeepsItsKey() {
		StyleStack stack = new StyleStack();
		stack.reset();
		stack.pushFrame();
		stack.addEntry("lvl1pPr", null);
		// Frame 0 is the one pushed after reset, and its first entry is the one just added.
		assertEquals("lvl1pPr", stack.getFrames().get(0).entries.get(0).key);
	}
}
