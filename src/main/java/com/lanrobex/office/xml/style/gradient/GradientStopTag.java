/*
 * Turns each "gs" element into a gradient stop. startElement reads pos into the handler's single
 * StopContext. When NodeHandler reports a colour through addColor, the host receives it as a stop
 * at that position, and the alias is dropped. Colour lookups and the theme come from the host.
 */
package com.lanrobex.office.xml.style.gradient;

import com.lanrobex.geom.ArgbColor;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.style.Node;
import com.lanrobex.office.xml.style.model.Theme;
import com.lanrobex.office.xml.style.tags.NodeHandler;

import org.xml.sax.Attributes;

public class GradientStopTag extends NodeHandler {

    public static class StopContext implements NodeHandler.NodeContext {

        GradientHost host;

        /**
         * Kept between elements, so a stop without pos reuses the previous position, which is 0 at
         * first.
         */
        int position;

        public StopContext(GradientHost host) {
            this.host = host;
        }

        @Override
        public ArgbColor getColor(String key) {
            return host.getColor(key);
        }

        @Override
        public void addColor(String alias, ArgbColor color) {
            host.addStop(position, color);
        }

        @Override
        public Theme getTheme() {
            return host.getTheme();
        }

    }

    public GradientStopTag(GradientHost host) {
        super(new StopContext(host));
    }

    @Override
    public String getTagName() {
        return "gs";
    }

    @Override
    public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
        String position = getAttribute(attrs, "pos", context);
        // Set before the superclass runs so that any colour it reports carries this position; a
        // non-numeric pos throws NumberFormatException.
        if (position != null) {
            ((StopContext) this.context).position = Integer.parseInt(position);
        }
        super.startElement(localName, attrs, context);
    }

    @Override
    public boolean acceptsChildren() {
        return false;
    }

    public interface GradientHost extends Node {

        public void addStop(int position, ArgbColor color);

        public ArgbColor getColor(String key);
    }
}
