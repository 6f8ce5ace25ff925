// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, served by no registry), written from its callers in this tree.
package net.nightwhistler.htmlspanner;

public interface FontResolver {
    FontFamily getDefaultFont();

    FontFamily getMonoSpaceFont();

    FontFamily getFont(String name);
}
