// Stand-in of the news content web API (not the product's server): the rn program's highlights widget path,
// {edition}/popular/cards (widget.WidgetAPI), answered from the data set in the shape widget.Entry reads:
// {"results": {"entries": [{id, section_name, headlines: [{text, url}], label, url, image: {wide: {url}}}]}}.
package contentserver;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;
import contentserver.DataSet.Edition;
import contentserver.DataSet.Entry;

import java.util.ArrayList;
import java.util.List;

import static contentserver.FuzzApi.map;

final class WidgetCards extends ContentServer.Family {

    WidgetCards(DataSet data) {
        super(data);
    }

    /** The edition's entries, in the order its sections show them. */
    @Override
    protected Answer answer(Request request, List<String> path) {
        Edition edition = data.edition(path.get(0));
        if (edition == null || path.size() != 3 || !path.get(2).equals("cards")) {
            return null;
        }
        List<Object> cards = new ArrayList<>();
        for (Entry e : data.entries) {
            if (e.edition.equals(edition.id)) {
                cards.add(map("id", e.id, "section_name", edition.section(e.section).label, "label", e.label,
                        "headlines", List.of(map("text", e.label, "url", FuzzApi.page(e))), "url", FuzzApi.page(e),
                        "image", map("wide", map("url", DataSet.asset(e.image)))));
            }
        }
        return Answer.json(map("results", map("entries", cards)));
    }
}
