/*
 * Renders a #|...|# block as an HTML table in one step. process splits the text before the first
 * closing "|#" into rows and cells, builds the table in a buffer, then appends it and moves the
 * source past the block. Without a '|' after the '#' or a closing pair, nothing is written or
 * consumed.
 */
package jfilter.rules.wacko;

import java.util.ArrayList;
import java.util.List;

import jfilter.IFilter;
import jfilter.Result;
import jfilter.RuleResult;
import jfilter.Source;
import jfilter.rules.html.HTMLSimpleDisarmer;
import jfilter.util.StringUtils;

/**
 * #|cell1|cell2||cell3|cell4|#
 * Rows are separated by "||", cells by "|".
 */
public class TablesRule extends WikiRule {

    private static final char CHARACTER_FIRST = '#';

    private static final char CHARACTER_SECOND = '|';

    private static final String FINISH_STRING = "|#";

    private static final String SPLITTER_ROW = "\\|\\|";

    private static final String SPLITTER_CELL = "\\|";

    private static final Character INITIATOR = new Character(CHARACTER_FIRST);

    public TablesRule() {
    }

    public Character getInitiatorCharacter() {
        return INITIATOR;
    }

    public void process(Source aSource, Result aResult, IFilter aFilter) {
        if (StringUtils.isSymbol(aSource.getSource(), aSource.getPosition() + 1, CHARACTER_SECOND)) {
            // The search starts after "#|"; the first "|#" ends the table, so no cell can contain
            // that pair.
            int tableFinishPosition = aSource.getSource().indexOf(FINISH_STRING, aSource.getPosition() + 2);
            if (tableFinishPosition == -1) {
                return;
            }
            List rows = new ArrayList();
            int cellsCount = 0;
            // For "#|a|b||c|#" at position 0 the end is 8, the text "a|b||c" gives rows {a,b} and
            // {c}, and cellsCount becomes 2. String.split drops trailing empty strings, so "a|b|"
            // yields two cells, not three.
            String tableRows[] = aSource.getSource().substring(aSource.getPosition() + 2, tableFinishPosition).split(SPLITTER_ROW);
            String row;
            for (int i = 0; i < tableRows.length; i++) {
                row = tableRows[i];
                // Blank rows are skipped, so "#||#" produces an empty table element.
                if (row.trim().length() == 0) {
                    continue;
                }
                String cells[] = row.split(SPLITTER_CELL);
                rows.add(cells);
                if (cells.length > cellsCount) {
                    cellsCount = cells.length;
                }
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("<table class=\"jfTable\" border=\"1\">");
            for (int i = 0; i < rows.size(); i++) {
                buffer.append("<tr class=\"jfTableRow\">");
                String cells[] = (String [])rows.get(i);
                for (int j = 0; j < cells.length; j++) {
                    String cell = cells[j];
                    // Only the last cell of a short row stretches; in the example, row {c} gets
                    // colspan 2 - 1 + 1 = 2.
                    if (j == cells.length - 1 && cellsCount > cells.length) {
                        buffer.append("<td class=\"jfTableCell\" colspan=\"");
                        buffer.append(cellsCount - cells.length + 1);
                        buffer.append("\">");
                    } else {
                        buffer.append("<td class=\"jfTableCell\">");
                    }
                    buffer.append(HTMLSimpleDisarmer.disarmString(cell));
                    buffer.append("</td>");
                }
                buffer.append("</tr>");
            }
            buffer.append("</table>");

            // Adding two steps over the closing "|#"; in the example the source moves to 10.
            aSource.setPosition(tableFinishPosition + 2);
            aResult.append(buffer);
            aResult.setLastRuleResult(RuleResult.CHAR_FINISHED_PROCESSING);
        }
    }
}
