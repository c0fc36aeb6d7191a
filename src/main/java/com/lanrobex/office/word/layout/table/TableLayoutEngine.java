/*
 * Lays out a document region that mixes ordinary blocks and tables, converting between pixels and
 * twips through a TextMetrics converter that setConverter must supply first. layout walks blocks
 * forward from a start offset and then backward, sending non-table blocks to LayoutHelper and
 * tables to layoutTable. It stops when the requested local range is covered, the scan budget is
 * used up or cancel is called. layoutTable sizes each top-level cell with computeCellExtent, lines
 * its edges up with the previous row and hands it to applyCellBounds. applyCellBounds lays out the
 * cell's paragraphs and recurses into nested tables through layoutNestedTable and
 * computeColumnWidths. ancestorStack carries the chain of iterators down to the current cell, and
 * the table model's validRanges decides which ranges are skipped as already laid out.
 */
package com.lanrobex.office.word.layout.table;

import com.lanrobex.office.word.layout.metrics.TextMetrics;
import com.lanrobex.office.word.model.properties.PropertyType;
import com.lanrobex.office.word.model.properties.WidthProperty;
import com.lanrobex.office.word.model.props.PropertyMap;

import java.util.ArrayList;
import java.util.List;

public class TableLayoutEngine extends LayoutEngine {
    /**
     * Caps the total length laid out by one layout call; the loop stops once laidOutLength reaches
     * it, even if the requested range is not yet covered.
     */
    private static final int MAX_SCAN_LENGTH = 2048;
    /**
     * Width in twips given to auto-width cells: it is counted at this value when summing an auto
     * table's first row, and it is the lower bound of each auto cell's share in
     * computeColumnWidths.
     */
    private static final int DEFAULT_CELL_WIDTH = 400;

    private TableModel tableModel;

    protected TextMetrics converter;
    /**
     * Set by cancel, possibly from another thread, and read at the end of each pass of the layout
     * loop; layout clears it again when it starts.
     */
    volatile boolean interrupted;

    /**
     * availableWidth is in pixels and scaledWidth is the same width in twips; setConverter and
     * setAvailableWidth keep the two in step once a converter is set.
     */
    protected int availableWidth;
    protected int scaledWidth;

    /**
     * Indexed by cell number within the table: columnPositions holds each cell's right edge in
     * twips from the start of its row, and columnWidths holds its width in pixels. As fields,
     * their entries survive from one layoutTable call to the next.
     */
    int[] columnPositions = new int[64];
    int[] columnWidths = new int[64];

    LayoutHelper layoutHelper = new LayoutHelper();
    /**
     * Scratch insets reused by applyCellBounds, filled first with a cell's margins and then
     * overwritten with its borders.
     */
    com.lanrobex.office.word.layout.geometry.Insets margins = new com.lanrobex.office.word.layout.geometry.Insets();
    /**
     * Chain of iterators from the outermost table down to the content of the cell being laid out,
     * handed to LayoutHelper.layoutInCell. layoutTable pushes two entries that only layout clears,
     * while applyCellBounds and layoutNestedTable each pop what they push.
     */
    List<com.lanrobex.office.word.layout.element.ElementIterator> ancestorStack = new ArrayList<>();

    @Override
    public void cancel() {
        interrupted = true;
    }

    /**
     * Returns pixel widths, one per cell, for every cell of the table. Cell boundaries that line up
     * in twips between neighbouring rows are forced to line up in pixels too.
     */
    private int[] computeColumnWidths(com.lanrobex.office.word.layout.element.TableElement table, int firstOffset, int tableDepth, int availableWidth) {
        com.lanrobex.office.word.model.TextDocument doc = getDocument();
        int columnCount = table.getCellCount();
        // A local array, separate from the columnWidths field, that holds twips with negative
        // values for auto cells until the second phase converts them to pixels.
        int[] columnWidths = new int[columnCount];

        WidthProperty tableWidth = (WidthProperty) doc.getProperties(firstOffset, tableDepth, PropertyType.tableProperties).getProperty(1000);
        // The parameter arrives in pixels and is converted here so it can be compared with the
        // twip widths from resolveWidth.
        availableWidth = converter.pixelsToTwips(availableWidth);
        double factor = 1.0;
        int currentRow = 0;
        int thisColumn = 0;
        int maxWidth = 0;
        int columnIndex = 0;
        com.lanrobex.office.word.layout.element.TableElement.CellIterator cell = table.cellIterator(0);
        // For an auto table width, the first row is summed, with auto cells counted at
        // DEFAULT_CELL_WIDTH. This gives a shrink factor when the row is wider than the page.
        if (tableWidth != null && tableWidth.getType() == WidthProperty.AUTO) {
            com.lanrobex.office.word.layout.element.TableElement.CellIterator dummyCell = cell.duplicate();
            int totalWidth = 0;
            int cellCount = table.rows[0].length;
            for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                dummyCell.advance();
                int width = com.lanrobex.office.word.format.CellFormat.resolveWidth(
                        com.lanrobex.office.word.format.CellFormat.getCellProperties(doc, firstOffset + dummyCell.getOffset(), tableDepth),
                        tableWidth, availableWidth);
                if (width < 0) {
                    totalWidth += DEFAULT_CELL_WIDTH;
                } else {
                    totalWidth += width;
                }
            }

            // For example, 9000 twips of room and a first row totalling 12000 twips give a factor
            // of 0.75, which then scales the fixed widths below.
            if (totalWidth > availableWidth) {
                factor = availableWidth * 1.0 / totalWidth;
            }
        }
        // First phase: widths are collected per cell, and at each row change the finished row is
        // scaled by factor and summed, so maxWidth ends as the widest row in twips. A negative
        // width stays negative unless its cell is merged, in which case it copies its origin's
        // width; otherwise it counts as factor times DEFAULT_CELL_WIDTH in the row total.
        while (cell.hasNext()) {
            int row = table.getRowIndex(cell);
            if (row != currentRow) {
                int totalWidthSpanned = 0;
                for (; thisColumn < columnIndex; thisColumn++) {
                    int width = columnWidths[thisColumn];
                    if (width < 0) {
                        com.lanrobex.office.word.layout.element.CellElement head = table.getCell(thisColumn);
                        if (head.isMerged()) {
                            columnWidths[thisColumn] = columnWidths[head.getMergeOrigin()];
                            totalWidthSpanned += columnWidths[thisColumn];
                        } else {
                            totalWidthSpanned = (int) (totalWidthSpanned + factor * DEFAULT_CELL_WIDTH);
                        }
                    } else {
                        columnWidths[thisColumn] = (int) (width * factor);
                        totalWidthSpanned += columnWidths[thisColumn];
                    }
                }
                if (totalWidthSpanned > maxWidth) {
                    maxWidth = totalWidthSpanned;
                }
                currentRow = row;
                thisColumn = columnIndex;
            }
            // Now deal with a cell
            cell.advance();
            columnWidths[columnIndex] = com.lanrobex.office.word.format.CellFormat.resolveWidth(
                    com.lanrobex.office.word.format.CellFormat.getCellProperties(doc, cell.getOffset() + firstOffset, tableDepth),
                    tableWidth, availableWidth);
            columnIndex++;
        }


        // The last row never meets a row change inside the loop, so it is scaled and summed here.
        int totalWidthSpanned = 0;
        for (; thisColumn < columnIndex; thisColumn++) {
            int width = columnWidths[thisColumn];
            if (width < 0) {
                com.lanrobex.office.word.layout.element.CellElement head = table.getCell(thisColumn);
                if (head.isMerged()) {
                    columnWidths[thisColumn] = columnWidths[head.getMergeOrigin()];
                    totalWidthSpanned += columnWidths[thisColumn];
                } else {
                    totalWidthSpanned = (int) (totalWidthSpanned + factor * DEFAULT_CELL_WIDTH);
                }
            } else {
                columnWidths[thisColumn] = (int) (width * factor);
                totalWidthSpanned += columnWidths[thisColumn];
            }
        }


        if (totalWidthSpanned > maxWidth) {
            maxWidth = totalWidthSpanned;
        }


        // Cumulative fixed widths of the cells of the previous and the current row.
        int[] previousEdges = new int[64];
        int[] currentEdges = new int[64];
        int rowIndex = 0;
        int autoCells = 0;
        int fixedTotal = 0;
        int rowStart = 0;
        int previousRowStart = 0;
        int defaultWidth;

        // Second phase: autoCells and fixedTotal count the current row's auto cells and fixed
        // twips, and at each row change the finished row is converted to pixels and lined up with
        // the row before it.
        for (int index = 0; index < columnCount; index++) {
            int row = table.getRowOfCell(index);
            if (rowIndex != row) {
                if (autoCells > 0) {
                    // Auto cells share what the widest row leaves over, with at least
                    // DEFAULT_CELL_WIDTH each: maxWidth 9000, fixedTotal 6000 and 2 auto cells
                    // give 1500 twips apiece, then converted to pixels.
                    defaultWidth = (int) converter.twipsToPixels(Math.max(DEFAULT_CELL_WIDTH, (maxWidth - fixedTotal) / autoCells));
                } else {
                    defaultWidth = 0;
                }
                int cellIndex;
                for (cellIndex = rowStart; cellIndex < index; cellIndex++) {
                    int width = columnWidths[cellIndex];
                    if (width >= 0) {
                        columnWidths[cellIndex] = (int) converter.twipsToPixels(width);
                    } else {
                        columnWidths[cellIndex] = defaultWidth;
                    }
                }
                if (rowIndex > 0) {
                    // Line up the cell edges of this row with those of the previous row.
                    int previousIndex = 0;
                    int currentIndex = 0;
                    int previousEdge = 0;
                    int currentEdge = 0;
                    int previousTotal = 0;
                    int currentTotal = 0;
                    // Both rows are walked edge by edge; where a twip edge is shared but the pixel
                    // totals up to it differ, the current row's cell just before that edge absorbs
                    // the difference. For example, a previous row of 33, 33, 67 pixels over edges
                    // 500, 1000, 2000 and a current row of 67, 67 over edges 1000, 2000 meet at
                    // 1000 with totals 66 and 67, so the current first cell drops to 66.
                    while (previousIndex < rowStart - previousRowStart || currentIndex < cellIndex - rowStart) {
                        if (previousEdge == currentEdge) {
                            if (previousTotal != currentTotal) {
                                if (previousTotal > currentTotal) {
                                    int diff = previousTotal - currentTotal;
                                    columnWidths[currentIndex + rowStart - 1] += diff;
                                    currentTotal += diff;
                                    // continue re-tests the same edge, whose totals now match, so
                                    // both sides then advance.
                                    continue;
                                }
                                int diff = currentTotal - previousTotal;
                                columnWidths[currentIndex + rowStart - 1] -= diff;
                                currentTotal -= diff;
                                continue;
                            }
                            previousEdge = previousEdges[previousIndex];
                            currentEdge = currentEdges[currentIndex];
                            previousTotal += columnWidths[previousIndex + previousRowStart];
                            currentTotal += columnWidths[currentIndex + rowStart];
                            previousIndex++;
                        } else {
                            // At different edges the side whose pixel total is behind moves
                            // forward one cell, the previous row winning a tie.
                            if (previousTotal <= currentTotal) {
                                previousEdge = previousEdges[previousIndex];
                                previousTotal += columnWidths[previousIndex + previousRowStart];
                                previousIndex++;
                                continue;
                            }
                            currentEdge = currentEdges[currentIndex];
                            currentTotal += columnWidths[currentIndex + rowStart];
                        }
                        currentIndex++;
                    }
                } else {
                    rowStart = previousRowStart;
                }

                rowIndex = row;
                previousRowStart = rowStart;
                autoCells = 0;
                fixedTotal = 0;
                rowStart = index;
                // The finished row's edges become previousEdges while the older array is reused
                // for the new row.
                int[] swap = previousEdges;
                previousEdges = currentEdges;
                currentEdges = swap;
            }

            int width = columnWidths[index];
            if (width < 0) {
                autoCells++;
            } else {
                fixedTotal += width;
            }
            // Cumulative fixed width through this cell; an auto cell adds nothing, so it repeats
            // the edge of the cell before it.
            currentEdges[index - rowStart] = fixedTotal;
        }


        // No later row change triggers the last row, so it is converted and lined up with its
        // predecessor here.
        if (autoCells > 0) {
            defaultWidth = (int) converter.twipsToPixels(Math.max(DEFAULT_CELL_WIDTH, (maxWidth - fixedTotal) / autoCells));
        } else {
            defaultWidth = 0;
        }
        int cellIndex;
        for (cellIndex = rowStart; cellIndex < columnCount; cellIndex++) {
            int width = columnWidths[cellIndex];
            if (width >= 0) {
                columnWidths[cellIndex] = (int) converter.twipsToPixels(width);
            } else {
                columnWidths[cellIndex] = defaultWidth;
            }
        }
        int previousIndex = 0;
        int currentIndex = 0;
        int previousEdge = 0;
        int currentEdge = 0;
        int previousTotal = 0;
        int currentTotal = 0;
        while (previousIndex < rowStart - previousRowStart || currentIndex < cellIndex - rowStart) {
            if (previousEdge == currentEdge) {
                if (previousTotal != currentTotal) {
                    if (previousTotal > currentTotal) {
                        int diff = previousTotal - currentTotal;
                        columnWidths[currentIndex + rowStart - 1] += diff;
                        currentTotal += diff;
                        continue;
                    }
                    int diff = currentTotal - previousTotal;
                    columnWidths[currentIndex + rowStart - 1] -= diff;
                    currentTotal -= diff;
                    continue;
                }
                previousEdge = previousEdges[previousIndex];
                currentEdge = currentEdges[currentIndex];
                previousTotal += columnWidths[previousIndex + previousRowStart];
                currentTotal += columnWidths[currentIndex + rowStart];
                previousIndex++;
            } else {
                if (previousTotal <= currentTotal) {
                    previousEdge = previousEdges[previousIndex];
                    previousTotal += columnWidths[previousIndex + previousRowStart];
                    previousIndex++;
                    continue;
                }
                currentEdge = currentEdges[currentIndex];
                currentTotal += columnWidths[currentIndex + rowStart];
            }
            currentIndex++;
        }


        return columnWidths;
    }

    public TextMetrics getConverter() {
        return converter;
    }

    /**
     * Resolves a top-level cell's width against scaledWidth and records its right edge in twips:
     * its own width when first in its row, else added to the previous cell's edge. It stores and
     * returns the width in pixels; an auto width, reported as negative, becomes two thirds of
     * availableWidth, so 600 pixels of room give 400.
     */
    private int computeCellExtent(com.lanrobex.office.word.layout.element.TableElement table, int tableStart, PropertyMap tableProps, com.lanrobex.office.word.layout.element.CellElement cell, int cellPosition) {
        WidthProperty tableWidth = (WidthProperty) tableProps.getProperty(1000);

        int width = com.lanrobex.office.word.format.CellFormat.resolveWidth(
                com.lanrobex.office.word.format.CellFormat.getCellProperties(getDocument(), cellPosition, 1),
                tableWidth, scaledWidth);
        int index = cell.getIndex();
        if (table.isFirstInRow(cell)) {
            columnPositions[index] = width;
        } else {
            columnPositions[index] = columnPositions[index - 1] + width;
        }

        int totalWidth;
        if (width < 0) {
            totalWidth = availableWidth * 2 / 3;
        } else {
            totalWidth = (int) converter.twipsToPixels(width);
        }
        columnWidths[index] = totalWidth;
        return totalWidth;
    }

    /**
     * True when validRanges does not cover the range, so it still needs layout.
     */
    private boolean isFree(int startOffset, int span) {
        return !tableModel.validRanges.covers(startOffset, span);
    }

    public void setConverter(TextMetrics converter) {
        this.converter = converter;
        this.scaledWidth = converter.pixelsToTwips(availableWidth);
    }

    /**
     * Without a converter, scaledWidth is left for setConverter to compute from this width.
     */
    public void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
        if (converter != null) {
            this.scaledWidth = converter.pixelsToTwips(availableWidth);
        }
    }

    /**
     * Lays out until the specified range is covered.
     */
    @Override
    public com.lanrobex.office.word.layout.geometry.TextRange layout(int startOffset, int localStart, int localEnd) {
        // With no width to lay out into, the requested local range is returned unchanged and
        // nothing is laid out.
        if (availableWidth == 0) {
            return new com.lanrobex.office.word.layout.geometry.TextRange(localStart, localEnd - localStart);
        }

        interrupted = false;
        com.lanrobex.office.word.model.TextDocument pt = getDocument();

        layoutChanged = false;

        int minOffset = Integer.MAX_VALUE;
        int maxOffset = -1;
        int laidOutLength = 0;

        // scanUp marks the first pass, which stores in startOffset the position just before the
        // first block laid out; lowerBoundFinished switches to the backward pass that starts from
        // there.
        boolean scanUp = true;
        boolean lowerBoundFinished = false;
        int offset = startOffset;

        do {
            int tableDepth = pt.getTableDepth(offset);
            // Skip over everything that's not a table.
            if (tableDepth <= 0) {
                // findBlockStart moves the offset to the start of its block, so the backward pass
                // can step one position back and still lay the previous block out from its start.
                offset = findBlockStart(offset);

                layoutHelper.layout(modelRef.get(), offset, localStart,
                        localEnd, availableWidth, converter);
                layoutChanged |= layoutHelper.layoutChanged;
                minOffset = Math.min(minOffset, layoutHelper.minOffset);
                maxOffset = Math.max(maxOffset, layoutHelper.maxOffset);
                laidOutLength += layoutHelper.laidOutLength;
                if (scanUp) {
                    startOffset = offset - 1;
                    scanUp = false;
                }
                if (lowerBoundFinished) {
                    offset--;
                } else {
                    offset += layoutHelper.laidOutLength;
                }
            } else {
                // Lay out the table at this offset.
                tableModel = modelRef.get();
                // Without a table model nothing can be laid out, and an empty range is returned.
                if (tableModel == null) {
                    return new com.lanrobex.office.word.layout.geometry.TextRange();
                }
                com.lanrobex.office.word.layout.geometry.TextRange range = layoutTable(offset);
                // layoutTable leaves its iterators on the stack, so it is emptied after each
                // table.
                ancestorStack.clear();

                minOffset = Math.min(minOffset, range.getStart());
                maxOffset = Math.max(maxOffset, range.getEnd());
                if (scanUp) {
                    startOffset = range.getStart() - 1;
                    scanUp = false;
                }
                if (lowerBoundFinished) {
                    offset = range.getStart() - 1;
                } else {
                    offset = range.getEnd();
                }

                laidOutLength += range.getLength();
            }

            // For example, starting at 500 with a local range of 300 to 700, the forward pass runs
            // until offset reaches 700. If the first block began after 300, the pass turns back
            // from just before it and stops once offset falls below 300; otherwise the loop ends
            // there.
            if (lowerBoundFinished) {
                if (offset < localStart)
                    break;
            } else {
                if (offset >= localEnd) {
                    if (startOffset < localStart) {
                        break;
                    } else {
                        offset = startOffset;
                        lowerBoundFinished = true;
                    }
                }
            }
        } while (!interrupted && laidOutLength < MAX_SCAN_LENGTH);

        // The result spans from the lowest to the highest offset reported by any block or table
        // laid out.
        return new com.lanrobex.office.word.layout.geometry.TextRange(minOffset, maxOffset - minOffset);
    }

    /**
     * Gives a cell its width, margins and borders in pixels, then lays out its content within the
     * width left inside the insets. Paragraphs and nested tables are laid out only where isFree
     * reports them not yet laid out, and any other kind of element ends the loop.
     */
    private void applyCellBounds(com.lanrobex.office.word.layout.element.CellElement cell, int startOffset, int tableDepth, int availableWidth) {
        cell.setWidth(availableWidth);
        com.lanrobex.office.word.format.CellFormat.getCellMargins(startOffset, tableDepth, margins);
        cell.setMarginLeft(converter.twipsToPixels(margins.left));
        cell.setMarginRight(converter.twipsToPixels(margins.right));
        cell.setMarginTop(converter.twipsToPixels(margins.top));
        cell.setMarginBottom(converter.twipsToPixels(margins.bottom));
        com.lanrobex.office.word.format.CellFormat.getCellBorders(startOffset, tableDepth, margins);
        cell.setBorderLeft(converter.twipsToPixels(margins.left));
        cell.setBorderRight(converter.twipsToPixels(margins.right));
        cell.setBorderTop(converter.twipsToPixels(margins.top));
        cell.setBorderBottom(converter.twipsToPixels(margins.bottom));

        // The reduced value is what nested tables and paragraphs below are laid out into.
        availableWidth -= (cell.getLeadingInset() + cell.getTrailingInset());

        com.lanrobex.office.word.model.TextDocument pt = getDocument();

        com.lanrobex.office.word.layout.element.ElementIterator iterator = cell.contentIterator(0);
        // The cell's content iterator stays on top of ancestorStack while its content is laid out,
        // and is popped at the end.
        ancestorStack.add(iterator);

        while (iterator.hasNext()) {
            com.lanrobex.office.word.layout.element.LayoutElement nested = iterator.peek();
            if (nested instanceof com.lanrobex.office.word.layout.element.TableElement) {
                int offset = iterator.getOffset() + startOffset;

                // Avoid a re-layout if the table is already laid out.
                if (isFree(offset, nested.getLength())) {
                    int savedWidth = nested.getWidth();
                    int savedHeight = nested.getHeight();
                    layoutNestedTable((com.lanrobex.office.word.layout.element.TableElement) nested, offset, tableDepth + 1, availableWidth);
                    iterator.adjustSize(nested.getWidth() - savedWidth, nested.getHeight() - savedHeight);
                }

                iterator.next();
                // If the nested layout left a different entry on top of the stack, this cell's
                // iterator is put back there.
                int index = ancestorStack.size() - 1;
                if (iterator != ancestorStack.get(index)) {
                    ancestorStack.set(index, iterator);
                }
            } else if (nested instanceof com.lanrobex.office.word.layout.element.ParagraphElement) {
                int offset = iterator.getOffset() + startOffset;
                // A paragraph's extent is its run of paragraph properties. After
                // layoutCellParagraph the iterator is not advanced here, so the next pass peeks it
                // again as it stands.
                if (isFree(offset, pt.getRunLength(offset, PropertyType.paragraphProperties))) {
                    layoutCellParagraph(offset, availableWidth);
                } else {
                    iterator.next();
                }
            } else {
                break;
            }
        }
        ancestorStack.remove(ancestorStack.size() - 1);
    }

    /**
     * Lays out one paragraph inside a cell with no local bounds (0 to Integer.MAX_VALUE) and folds
     * the helper's layoutChanged into this engine's.
     */
    private void layoutCellParagraph(int offset, int width) {
        layoutHelper.layoutInCell(tableModel, offset, 0, Integer.MAX_VALUE, width, converter, ancestorStack);
        layoutChanged |= layoutHelper.layoutChanged;
    }

    /**
     * Lays out the cells of a table nested at tableDepth, taking every cell's pixel width from
     * computeColumnWidths and calling finishRow at each row end.
     */
    private void layoutNestedTable(com.lanrobex.office.word.layout.element.TableElement table, int startOffset, int tableDepth, int availableWidth) {
        com.lanrobex.office.word.layout.element.TableElement.CellIterator cellIterator = (com.lanrobex.office.word.layout.element.TableElement.CellIterator) table.iterator(0);
        // ancestorStack holds the table's cell iterator while its cells are laid out.
        ancestorStack.add(cellIterator);

        int index = 0;
        int currentRow = 0;
        int columnIndex;

        int[] widths = computeColumnWidths(table, startOffset, tableDepth, availableWidth);

        // A merged cell is laid out only at its origin cell, and only where it is not laid out yet.
        while (cellIterator.hasNext()) {
            com.lanrobex.office.word.layout.element.CellElement cell = (com.lanrobex.office.word.layout.element.CellElement) cellIterator.peek();
            // columnIndex first holds the cell's offset within the table and is reused below for
            // the row of the next cell.
            columnIndex = cellIterator.getOffset();
            int cellStart = columnIndex + startOffset;
            boolean mergeCell = cell.isMerged();

            if (!mergeCell || cell.getMergeOrigin() == index) {
                if (isFree(cellStart, cell.getLength())) {
                    applyCellBounds(cell, cellStart, tableDepth, widths[index]);
                    cellIterator.adjustSize(-1, 0);
                }
            }
            index++;

            cellIterator.advance();
            // After the last cell the row becomes -1, which differs from any row, so the last row
            // is finished too.
            columnIndex = cellIterator.hasNext() ? table.getRowIndex(cellIterator) : -1;
            if (columnIndex != currentRow) {
                table.finishRow(currentRow);
                currentRow = columnIndex;
            }
        }

        // Remove the last item, which is this row's iterator.
        ancestorStack.remove(ancestorStack.size() - 1);
    }

    /**
     * Lays out the cells of the top-level table at startOffset between the bounds that
     * getSpanRange gives for the cell there. It returns the absolute range starting at the first
     * of those cells and covering their combined length.
     */
    public com.lanrobex.office.word.layout.geometry.TextRange layoutTable(int startOffset) {
        com.lanrobex.office.word.layout.element.ElementIterator iter = tableModel.rootElement.iterator(startOffset);
        com.lanrobex.office.word.layout.element.TableElement table = (com.lanrobex.office.word.layout.element.TableElement) iter.peek();

        // Allocate columnPositions and columnWidths if necessary.
        int columnCount = table.getCellCount();
        // Both arrays grow in steps of 64 until they hold one slot per cell, keeping their
        // entries: 64 slots and 130 cells give 192.
        if (columnCount > columnPositions.length) {
            int np = columnPositions.length;
            while (np < columnCount) {
                np += 64;
            }
            int[] new_columnPositions = new int[np];
            System.arraycopy(columnPositions, 0, new_columnPositions, 0, columnPositions.length);
            columnPositions = new_columnPositions;
            int[] new_columnWidths = new int[np];
            System.arraycopy(columnWidths, 0, new_columnWidths, 0, columnWidths.length);
            columnWidths = new_columnWidths;
        }


        // The table's width and height before layout, used for the size change passed to iter at the
        // end.
        int savedWidth = table.getWidth();
        int savedHeight = table.getHeight();

        int visitedLength = 0;
        int tableStart = iter.getOffset();

        // iter and later the cell iterator are pushed and not popped here; layout clears
        // ancestorStack after this method returns.
        ancestorStack.add(iter);

        // Table properties are read at the table's last character.
        PropertyMap tableProps = getDocument().getProperties(tableStart + table.getLength() - 1, 1, PropertyType.tableProperties);
        com.lanrobex.office.word.layout.element.TableElement.CellIterator cell = (com.lanrobex.office.word.layout.element.TableElement.CellIterator) table.iterator(startOffset - tableStart);
        com.lanrobex.office.util.IntHolder minIndex = new com.lanrobex.office.util.IntHolder();
        com.lanrobex.office.util.IntHolder maxIndex = new com.lanrobex.office.util.IntHolder();
        // Layout covers the cells from minIndex to maxIndex, so the iterator restarts at minIndex.
        table.getSpanRange(cell, minIndex, maxIndex);
        cell = table.cellIterator(minIndex.value);

        ancestorStack.add(cell);
        cell.peek();
        int firstCellOffset = cell.getOffset();
        int currentRow = table.getRowIndex(cell);
        while (cell.hasNext() && cell.nextIndex() <= maxIndex.value) {
            int index = cell.nextIndex();
            com.lanrobex.office.word.layout.element.CellElement cellElement = (com.lanrobex.office.word.layout.element.CellElement) cell.peek();
            int rowIndex = currentRow;

            int cellStart = cell.getOffset() + tableStart;
            // Covered cells are skipped and keep the positions and widths from an earlier call,
            // which the alignment of later rows still reads.
            if (isFree(cellStart, cellElement.getLength())) {
                if (!cellElement.isMerged() || cellElement.getMergeOrigin() == index) {
                    computeCellExtent(table, tableStart, tableProps, cellElement, cellStart);
                    if (rowIndex > 0) { // Line up the cells of this row with those of the previous row.
                        // rows[r][0] is the first cell number of row r and the row's length is its
                        // cell count, so aLeafCol walks the previous row and bLeafCol this row.
                        int aLeafCol = table.rows[rowIndex - 1][0];
                        int aLeafColNum = aLeafCol + table.rows[rowIndex - 1].length;
                        int bLeafCol = table.rows[rowIndex][0];
                        int bLeafColNum = bLeafCol + table.rows[rowIndex].length;

                        int aLeafCurrentCell = 0;
                        int bLeafCurrentCell = 0;

                        // Only cells up to the one just measured are walked, since the rest of
                        // this row has not been measured in this call. Where the twip edges match,
                        // this row's pixel total is brought to the previous row's by adjusting the
                        // cell before bLeafCol, then both advance; otherwise the side with the
                        // smaller edge advances.
                        while ((aLeafCol < aLeafColNum || bLeafCol < bLeafColNum)
                                && (bLeafCol <= index)) {
                            // update either the 'a' group, or the 'b' group
                            if (columnPositions[aLeafCol] == columnPositions[bLeafCol]) {
                                if (aLeafCurrentCell != bLeafCurrentCell) {
                                    if (aLeafCurrentCell > bLeafCurrentCell) {
                                        int diff = aLeafCurrentCell - bLeafCurrentCell;
                                        // Move the current column over.
                                        columnWidths[bLeafCol - 1] += diff;
                                        bLeafCurrentCell += diff;
                                    } else {
                                        int diff = bLeafCurrentCell - aLeafCurrentCell;
                                        columnWidths[bLeafCol - 1] -= diff;
                                        bLeafCurrentCell -= diff;
                                    }
                                }

                                aLeafCurrentCell += columnWidths[aLeafCol];
                                bLeafCurrentCell += columnWidths[bLeafCol];
                                aLeafCol++;
                                bLeafCol++;
                            } else if (columnPositions[aLeafCol] > columnPositions[bLeafCol]) {
                                bLeafCurrentCell += columnWidths[bLeafCol];
                                bLeafCol++;
                            } else {
                                aLeafCurrentCell += columnWidths[aLeafCol];
                                aLeafCol++;
                            }
                        }
                    }

                    // The top-level table is read at depth 1, and the width passed is the one the
                    // alignment above may have adjusted.
                    applyCellBounds(cellElement, cellStart, 1, columnWidths[index]);
                    cell.adjustSize(-1, 0);
                } else {
                    // Duplicate the computation of positions from the spanned cell.
                    columnPositions[index] = columnPositions[cellElement.getMergeOrigin()];
                    // Duplicate the computation of widths from the spanned cell.
                    columnWidths[index] = columnWidths[cellElement.getMergeOrigin()];
                    // The merged cell shows its origin's text, so its own range needs no layout.
                    tableModel.validRanges.add(cellStart, cellElement.getLength());
                }
            }

            // Every cell in the span adds to the returned length, whether laid out, skipped or
            // merged.
            visitedLength += cellElement.getLength();

            cell.advance();
            int nextRow = cell.hasNext() ? table.getRowIndex(cell) : -1;
            // nextRow is -1 after the last cell, so the last row is finished as well.
            if (nextRow != rowIndex) {
                table.finishRow(rowIndex);
            }
            currentRow = nextRow;
        }

        // Pass the table's change in size on to the enclosing iterator.
        iter.adjustSize(table.getWidth() - savedWidth, table.getHeight() - savedHeight);

        return new com.lanrobex.office.word.layout.geometry.TextRange(firstCellOffset + tableStart, visitedLength);
    }

}
