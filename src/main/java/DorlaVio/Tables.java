/*
 * Holds fixed lookup tables for a 9 by 9 Sudoku grid whose cells are numbered 0 to 80 row by row,
 * plus SnapCount, a bitmask backtracking search that counts a puzzle's solutions. Digits and the
 * positions inside a house are both kept as nine-bit masks. count_ones, first_one and mask_digit
 * turn such a mask into its bit count, its lowest bit or that bit's index, while coord, indx,
 * cells and neighbors move between a cell, its row, column and block, its place inside each of
 * them and the cells it shares them with. SnapCount reads these tables at every step but keeps all
 * its working state in arrays local to the call, so calls share nothing but the tables. Every
 * table is filled by a static initializer when the class is first loaded, before any of its
 * methods can run, and the T-prefixed methods wrap the tables and the row-major cell arithmetic.
 */
package DorlaVio;

/*  Used for internal representation */

public class Tables
{
    /**
     * Number of digits, and of cells, in each house. The mask tables below are each sized 1 <<
     * TDIGITS, that is 512 entries indexed 0 to 511, and TPMapAll is derived from it. Java runs
     * static field initializers and static blocks in the order they appear, so this value is
     * already 9 when those sizes are computed, once, during class initialization. TRCToCell also
     * uses it as the row width, so a cell number is row * 9 + col.
     */
    public static byte TDIGITS = 9;
    /**
     * All nine digit bits set (511), the full mask.
     */
    public static short TPMapAll = (short) ((1 << TDIGITS) - 1);  /* 512-1 */

    /**
     * Returns the row, 0 to 8, of a cell numbered 0 to 80, which by the way coord[0] is filled
     * equals which / 9; cell 40 gives 4 and cell 80 gives 8. There is no range check: a cell
     * outside 0 to 80, including any negative byte, throws ArrayIndexOutOfBoundsException.
     */
    public static byte TRow(byte which) {
        return coord[0][which];
    }

    /**
     * Returns the column, 0 to 8, which equals which % 9; cell 23 gives 5 and cell 72 gives 0.
     * Because a cell's column is also its position inside its row house, coord[1] and indx[0] hold
     * the same values.
     */
    public static byte TCol(byte which) {
        return coord[1][which];
    }

    /**
     * Returns the block, numbered 0 to 8 left to right and then top to bottom, which works out to
     * (row / 3) * 3 + col / 3. Cell 23 sits in row 2, column 5, so 0 * 3 + 1 gives block 1; cell
     * 60 sits in row 6, column 6, giving 2 * 3 + 2 = 8.
     */
    public static byte TBlock(byte which) {
        return coord[2][which];
    }

    /**
     * Inverse of TRow and TCol: row 2, column 5 gives 2 * 9 + 5 = 23, and TRow(23) and TCol(23)
     * give back 2 and 5. Inputs are not checked; with both in 0 to 8 the result is at most 80 and
     * fits the byte cast, while inputs outside that range do not give a valid cell number.
     */
    public static byte TRCToCell(byte row, byte col) {
        return (byte)(row*TDIGITS + col);
    }

    /**
     * Number of set bits in a nine-bit mask, that is how many digits or positions it holds; 0x0EA,
     * bits 1, 3, 5, 6 and 7, gives 5. The mask is used straight as an array index, so it must lie
     * in 0 to 511; a negative short or a value of 512 or more throws.
     */
    public static byte TCountOnes(short mask) {
        return count_ones[mask];
    }

    /**
     * Index of the single set bit of the mask, which SnapCount stores as a zero-based digit; 0x040
     * gives 6, which is printed later as '7'. A mask with no bit set or with two or more bits set
     * gives -1, so the result must be checked before it is used as an index or as a digit.
     */
    public static byte TMaskToDigit(short mask) {
        return mask_digit[mask];
    }

    /**
     * Lowest set bit of the mask, returned as a mask and not as an index: 0x0EA gives 0x002 and
     * 0x100 gives 0x100, while an empty mask gives 0. Passing the result to TMaskToDigit gives
     * that bit's index, which is how SnapCount turns its lowest candidate into a digit.
     */
    public static short TFOneMask(short mask) {
        return first_one[mask];
    }

    /*  Counts the solutions of an 81-character puzzle ('.', '0', '*' or '-'
        for an empty cell).  Stops at two unless completeP is set; the first
        solution found is written to result.  Returns 0 for a bad puzzle. */
    public static int SnapCount(StringBuffer clues, StringBuffer result, boolean completeP) {
        // Houses are numbered 0 to 8 for rows, 9 to 17 for columns and 18 to 26 for blocks; every
        // house lookup below adds 9 or 18 to coord[1] or coord[2] to reach them. In map, bit p
        // stands for the cell at position p of the house as given by indx and cells, so 511 means
        // all nine cells of the house are empty.
        short[] map = new short[27];     /* open positions in each house */
        // Bit d set means digit d + 1 is placed in the house. A cell's candidates come from the
        // union of its three houses' entries, so every placement must set the bit in all three
        // houses and every undo must clear it in all three, or later candidate masks would be
        // wrong.
        short[] dig = new short[27];     /* digits placed in each house */
        // Filled for all 27 houses by the hidden single pass before the placement loop reads it,
        // so it needs no reset between passes.
        short[] once = new short[27];    /* candidates fitting exactly one cell of a house */
        // For a placed cell, the digits it has held so far on the current branch; a backtrack
        // skips these and takes another. A cell placed as a hidden single gets all nine bits. An
        // undone cell is set back to 0, so when the search reaches it again on another branch it
        // starts over from its lowest candidate.
        short[] tried = new short[81];   /* digits already tried in each cell */
        // Zero-based digit of each filled cell, covering the clues and the cells in
        // queue[0..q_head). Other entries are not meaningful, and the array is copied out only
        // once every cell is filled, with '1' added to each value.
        byte[] board = new byte[81];
        // The queue is reordered in place by swaps, so queue[0..q_head) is a stack of placements
        // in the order they were made, and backtracking pops it from q_head - 1 downward. Clue
        // cells never enter the queue and so are never undone.
        byte[] queue = new byte[81];     /* empty cells, the filled ones before q_head */
        int house;
        int i;
        byte cell;
        // Walks the unfilled part of the queue, q_head up to q_tail, in the scans and the hidden
        // single placement loop.
        byte q_active;
        // Both hold nine-bit masks whose meaning changes by step: a cell's candidate digits, one
        // chosen digit bit, a forced digit, or a position bit inside a house.
        short mask;
        short tmask;

        // A wrong length returns 0 before anything is written to result, the same value as for a
        // puzzle with no solution.
        if (clues.length() != 81)
            return 0;

        // Every house starts with all nine positions open and no digit placed; each clue below
        // clears one position bit and sets one digit bit in each of its three houses.
        for (house = 0; house < 27; house++) {
            map[house] = 511;
            dig[house] = 0;
        }

        // q_tail ends up as the count of empty cells and q_head counts how many of them are
        // currently filled; the search has a full grid when the two are equal.
        byte q_head = 0;
        byte q_tail = 0;
        for (cell = 0; cell < 81; cell++) {
            tried[cell] = 0;
            char c = clues.charAt(cell);
            // The four empty-cell markers all queue the cell, in ascending cell order; that order
            // only lasts until the first scan reorders the queue.
            if (c == '.' || c == '0' || c == '*' || c == '-') {
                queue[q_tail++] = cell;
                continue;
            }
            // For '1'..'9' this gives 0..8. Example: '7' gives digit 6 and mask 0x040. Any other
            // character makes a bad puzzle.
            byte d = (byte) (Character.digit(c, 10) - 1);
            if (d < 0)
                return 0;
            // Clue digits are written to board as well, so the copied solution includes them
            // unchanged.
            board[cell] = d;
            mask = (short) (1 << d);
            // i holds a house number and is reused for the row, column and block houses in turn.
            i = coord[0][cell];
            // A digit already present in the house rejects the puzzle: with two '5' clues in row
            // 0, the second finds bit 0x010 already set in dig[0] and the method returns 0.
            if ((dig[i] & mask) != 0)
                return 0;
            dig[i] |= mask;
            // XOR clears the position bit, since the cell was open until now. Cell 23 lies at
            // position indx[0][23] = 5 of row 2, so bit 0x020 of map[2] is cleared.
            map[i] ^= 1 << indx[0][cell];
            // Column houses sit at 9 to 17: cell 23 is in column 5, house 14, at position
            // indx[1][23] = 2, which is its row.
            i = coord[1][cell] + 9;
            if ((dig[i] & mask) != 0)
                return 0;
            dig[i] |= mask;
            map[i] ^= 1 << indx[1][cell];
            // Block houses sit at 18 to 26: cell 23 is in block 1, house 19, at position
            // indx[2][23] = 8, being the last cell of that block's third row.
            i = coord[2][cell] + 18;
            if ((dig[i] & mask) != 0)
                return 0;
            dig[i] |= mask;
            map[i] ^= 1 << indx[2][cell];
        }

        // q_end_priority marks the end of the run queue[q_head..q_end_priority) that the last scan
        // put in order, either the one cell with the fewest candidates or every cell with exactly
        // one. While q_head is below it, the next cells come from that run without a rescan; once
        // q_head reaches it, a new scan runs.
        int solutions = 0;
        byte q_end_priority = 0;
        // Set when the current branch cannot be completed, or after a solution so that the search
        // goes on for more. It keeps the inner loop running even when no queued cell is left, and
        // makes the candidate step skip straight to backtracking.
        boolean no_solution = false;
        // Each time the inner loop ends by its own test, the grid is full and one solution is
        // counted. The method otherwise leaves through the return inside the backtrack once every
        // choice is used up, or through the return after this loop once two solutions are found
        // without completeP.
        while (completeP || solutions < 2) {
            // Leaving this loop by its test means every queued cell is filled with no dead end
            // pending, which is a solution; continue search restarts an iteration after a
            // successful backtrack or when the last cell has just been filled.
            search:
            while (q_head < q_tail || no_solution) {
                // The scan and the hidden single pass run only when the front has reached the end
                // of the ordered run; on the first pass both values are 0, so they run at once.
                if (q_head >= q_end_priority) {
                    boolean did_one;
                    do {
                        /* move the cells with the fewest candidates to the front */
                        int best = 10;
                        // Trace with candidate counts 3, 2, 1, 4, 1 from q_head onward: 3 sets
                        // best to 3 and takes the front; 2 beats it, takes the front and restarts
                        // the run; 1 does the same and best becomes 1; 4 is passed over; the last
                        // 1 is swapped into slot q_head + 1. The run then holds the two cells with
                        // one candidate each, and q_end_priority is q_head + 2.
                        for (q_active = q_head; q_active < q_tail; q_active++) {
                            cell = queue[q_active];
                            // Candidates are the digits absent from the cell's row, column and
                            // block, minus those already tried in this cell. Example: a row with
                            // 0x005, a column with 0x010 and a block with 0x100 give a union of
                            // 0x115; XOR TPMapAll gives 0x0EA, that is digits 1, 3, 5, 6 and 7. The
                            // XOR with TPMapAll keeps the result within 0..511, so the & with the int
                            // ~tried[cell] still gives a valid table index.
                            mask = (short) (((dig[coord[0][cell]] | dig[coord[1][cell] + 9]
                                    | dig[coord[2][cell] + 18]) ^ TPMapAll) & ~tried[cell]);
                            int cnt = count_ones[mask];
                            // A cell with no candidate dooms the branch: the scan stops, the run
                            // is emptied by setting q_end_priority to q_head, and no_solution
                            // sends control to the backtrack without trying any cell.
                            if (cnt == 0) {
                                q_end_priority = q_head;
                                no_solution = true;
                                break;
                            }
                            // A new minimum discards the run built so far and restarts it with
                            // this cell alone.
                            if (cnt < best) {
                                q_end_priority = q_head;
                                best = cnt;
                                // The new best is swapped into slot q_head; the cell that was
                                // there moves to slot q_active, which the loop has already passed,
                                // so no cell is lost or scanned twice.
                                byte tcell = queue[q_end_priority];
                                queue[q_end_priority] = cell;
                                queue[q_active] = tcell;
                                q_end_priority++;
                            } else if (cnt == 1) {
                                // Reached only when best is already 1, since a count of 1 would
                                // otherwise be a new minimum. Each further cell with a single
                                // candidate joins the run, so all of them are placed one after
                                // another before the next scan.
                                byte tcell = queue[q_end_priority];
                                queue[q_end_priority] = cell;
                                queue[q_active] = tcell;
                                q_end_priority++;
                            }
                        }

                        // did_one records whether the hidden single pass placed anything; if it
                        // did, the do loop scans again on the shorter queue, and it ends after a
                        // pass that places nothing.
                        did_one = false;
                        // The hidden single pass runs only when no cell has a single candidate and
                        // no dead end is known; when best is 1 the front cell is instead placed
                        // directly by the candidate step below.
                        if (best > 1 && !no_solution) {
                            /* find the digits that fit only one cell of a house */
                            for (house = 0; house < 27; house++) {
                                // For each house, seen gathers the candidates of its open cells
                                // and twice gathers the candidates found in at least two of them;
                                // a full house, with map 0, leaves both at 0.
                                short twice = 0;
                                short seen = 0;
                                short open = map[house];
                                while (open != 0) {
                                    // first_one takes the lowest open position and the XOR removes
                                    // it from open, so the loop runs once per open cell and stops
                                    // when open reaches 0.
                                    tmask = first_one[open];
                                    open ^= tmask;
                                    // mask_digit turns the single position bit into its index, and
                                    // cells maps that index to a cell number: position bit 0x010
                                    // of house 19 gives index 4 and cell 13, the centre of block
                                    // 1.
                                    cell = cells[house][mask_digit[tmask]];
                                    mask = (short) (((dig[coord[0][cell]] | dig[coord[1][cell] + 9]
                                            | dig[coord[2][cell] + 18]) ^ TPMapAll) & ~tried[cell]);
                                    // Order matters here: twice must take its bits from seen
                                    // before seen absorbs this cell, or every candidate of a
                                    // single cell would also be counted as appearing twice.
                                    twice |= seen & mask;
                                    seen |= mask;
                                }
                                // Every digit of a house must be either placed or still possible
                                // in one of its open cells. A row with bits 0x07F placed and open
                                // cells whose candidates total 0x080 gives 0x0FF, short of 0x1FF,
                                // so the digit of bit 8 has nowhere to go and the branch is dead.
                                if ((dig[house] | seen) != TPMapAll) {
                                    // Breaking out leaves once only partly filled, but the
                                    // placement loop below is skipped whenever no_solution is set,
                                    // so the unfilled entries are never read.
                                    no_solution = true;
                                    break;
                                }
                                // Digits possible in exactly one open cell of the house. Open
                                // cells with candidate masks 0x003, 0x006 and 0x008 give seen
                                // 0x00F and twice 0x002, so once is 0x00D: bits 0, 2 and 3 each
                                // fit only one cell.
                                once[house] = (short) (~twice & seen);
                            }

                            if (!no_solution) {
                                /* place those hidden singles */
                                for (q_active = q_head; q_active < q_tail; q_active++) {
                                    // Each cell from q_head to q_tail is tested against the once
                                    // masks of its row, then its column, then its block, and the
                                    // first house that forces a digit on it decides. once was
                                    // built before any of these placements, but the candidate mask
                                    // is recomputed here from the current dig, so a digit just
                                    // placed elsewhere in the same house drops out.
                                    cell = queue[q_active];
                                    mask = (short) (((dig[coord[0][cell]] | dig[coord[1][cell] + 9]
                                            | dig[coord[2][cell] + 18]) ^ TPMapAll) & ~tried[cell]);
                                    tmask = (short) (once[coord[0][cell]] & mask);
                                    // tmask still 0 after all three houses means nothing forces a
                                    // digit on this cell, and it is left for the search.
                                    if (tmask == 0)
                                        tmask = (short) (once[coord[1][cell] + 9] & mask);
                                    if (tmask == 0)
                                        tmask = (short) (once[coord[2][cell] + 18] & mask);
                                    if (tmask == 0)
                                        continue;
                                    // Two digits that each fit only this cell of a house cannot
                                    // both go in it, so the branch is dead. The loop still runs to
                                    // its end, and no_solution then stops further hidden single
                                    // passes and leads to the backtrack.
                                    if (count_ones[tmask] != 1) {
                                        no_solution = true;
                                        continue;
                                    }
                                    // The placement updates board, dig and map in all three houses
                                    // exactly as a clue does, so the backtrack can later reverse
                                    // it with the same XORs.
                                    board[cell] = mask_digit[tmask];
                                    i = coord[0][cell];
                                    dig[i] |= tmask;
                                    map[i] ^= 1 << indx[0][cell];
                                    i = coord[1][cell] + 9;
                                    dig[i] |= tmask;
                                    map[i] ^= 1 << indx[1][cell];
                                    i = coord[2][cell] + 18;
                                    dig[i] |= tmask;
                                    map[i] ^= 1 << indx[2][cell];
                                    // TPMapAll marks every digit as tried, so backtracking never gives
                                    // a hidden single another digit. It is only undone, as it was
                                    // forced by the cells placed before it.
                                    tried[cell] = TPMapAll;
                                    // Swapping the cell into slot q_head and advancing q_head
                                    // pushes it on the placement stack, where the backtrack will
                                    // find and undo it. q_head grows by one per placement and
                                    // q_active by one per turn, so the cell displaced into slot
                                    // q_active was already tested in this loop.
                                    byte tcell = queue[q_head];
                                    queue[q_head] = queue[q_active];
                                    queue[q_active] = tcell;
                                    q_head++;
                                    did_one = true;
                                }
                            }
                            // After any hidden single placement the ordered run is emptied, so the
                            // next scan starts from the new front.
                            if (did_one) {
                                q_end_priority = q_head;
                                // When the last queued cell was just filled, control returns to
                                // the loop test, which yields a solution unless no_solution was
                                // set. Without this jump the code below would read queue[q_head]
                                // beyond the last queued cell, which for a puzzle of 81 empty
                                // cells is index 81 and throws.
                                if (q_head >= q_tail)
                                    continue search;
                            }
                        }
                    } while (did_one);
                }

                /* try the next candidate of the front cell */
                if (no_solution) {
                    // A dead end places nothing here; mask 0 falls through to the backtrack.
                    mask = 0;
                } else {
                    // The front cell is either the one the scan just chose or the next cell of the
                    // ordered run. A cell from the run may have lost its only candidate to an
                    // earlier placement from the same run; its mask is then 0 and the branch
                    // backtracks.
                    cell = queue[q_head];
                    mask = (short) (((dig[coord[0][cell]] | dig[coord[1][cell] + 9] | dig[coord[2][cell] + 18])
                            ^ TPMapAll) & ~tried[cell]);
                    // The lowest untried candidate is taken, so each cell tries its digits in
                    // ascending order, and tried records each one as it is tried.
                    mask = first_one[mask];
                }
                // The chosen digit is placed with the same three-house update as a clue, and
                // q_head advances past the cell.
                if (mask != 0) {
                    board[cell] = mask_digit[mask];
                    i = coord[0][cell];
                    dig[i] |= mask;
                    map[i] ^= 1 << indx[0][cell];
                    i = coord[1][cell] + 9;
                    dig[i] |= mask;
                    map[i] ^= 1 << indx[1][cell];
                    i = coord[2][cell] + 18;
                    dig[i] |= mask;
                    map[i] ^= 1 << indx[2][cell];
                    q_head++;
                    // Keeps the end of the ordered run at or past the front, so the test q_head >=
                    // q_end_priority starts the next scan as soon as the run is used up.
                    if (q_end_priority < q_head)
                        q_end_priority = q_head;
                    // Recording the digit in tried makes a later backtrack to this cell move on to
                    // another candidate instead of repeating this one.
                    tried[cell] |= mask;
                    continue;
                }

                /* dead end: back up to the last cell that has another candidate */
                no_solution = false;
                // Pops the placement stack one cell at a time. A cell with no untried candidate
                // left, which includes every hidden single, is undone; the first cell that still
                // has one takes it, and the search resumes forward from there.
                while (q_head > 0) {
                    q_head--;
                    cell = queue[q_head];
                    // tmask starts as the cell's current digit, read back from board, so it can be
                    // removed from the houses.
                    tmask = (short) (1 << board[cell]);
                    // The cell's own digit is already in dig and in tried, so this mask holds
                    // only digits that fit and have not yet been tried here. A cell placed as a
                    // hidden single has tried = TPMapAll, so it always yields 0 and is simply undone.
                    mask = (short) (((dig[coord[0][cell]] | dig[coord[1][cell] + 9] | dig[coord[2][cell] + 18])
                            ^ TPMapAll) & ~tried[cell]);
                    // first_one picks the lowest digit that fits and has not yet been tried in
                    // this cell.
                    mask = first_one[mask];
                    // Switching digits in place: tmask now holds the old and the new digit bit,
                    // and one XOR per house clears the old and sets the new. With old bit 0x004
                    // and new bit 0x020, tmask is 0x024, and each house entry loses 0x004 and
                    // gains 0x020. map stays as it is because the cell remains filled.
                    if (mask != 0) {
                        board[cell] = mask_digit[mask];
                        tmask |= mask;
                        dig[coord[0][cell]] ^= tmask;
                        dig[coord[1][cell] + 9] ^= tmask;
                        dig[coord[2][cell] + 18] ^= tmask;
                        tried[cell] |= mask;
                        // q_head steps back over the cell, which stays on the stack with its new
                        // digit.
                        q_head++;
                        // Setting q_end_priority to q_head forces a rescan, since the previous
                        // order was built around the old digit.
                        q_end_priority = q_head;
                        continue search;
                    }
                    // No digit is left for this cell: the XORs take its digit out of all three
                    // houses and reopen its position, the reverse of the placement.
                    i = coord[0][cell];
                    dig[i] ^= tmask;
                    map[i] ^= 1 << indx[0][cell];
                    i = coord[1][cell] + 9;
                    dig[i] ^= tmask;
                    map[i] ^= 1 << indx[1][cell];
                    i = coord[2][cell] + 18;
                    dig[i] ^= tmask;
                    map[i] ^= 1 << indx[2][cell];
                    // Clearing tried lets this cell start again from its lowest candidate when
                    // another branch reaches it.
                    tried[cell] = 0;
                }
                // The stack is empty, so every choice has been tried: the count is complete when
                // completeP is set, and is otherwise 0 or 1. An unsolvable puzzle ends here with 0
                // and result left untouched.
                return solutions;
            }

            // A full grid with no pending dead end is one solution.
            solutions++;
            // Only the first solution is copied; result is cleared first so no earlier text
            // survives, and a null result simply skips the copy.
            if (solutions == 1 && result != null) {
                result.delete(0, result.length());
                for (i = 0; i < 81; i++)
                    result.append((char) (board[i] + '1'));
            }
            /* force a backtrack to look for further solutions */
            if (completeP || solutions < 2)
                no_solution = true;
        }
        // Reached only when completeP is false and a second solution has just been counted, so the
        // value is 2, meaning at least two solutions.
        return solutions;
    }


/*  Tables to speed up commonly-called functions */

    static public byte[] mask_digit;
    static {
        // Maps a nine-bit mask with exactly one bit set to that bit's index, 0 to 8, and every
        // other mask to -1. SnapCount reads it two ways: as the zero-based digit of a single
        // candidate, stored in board, and as the position index of a single open-position bit,
        // passed to cells.
        mask_digit = new byte[1 << TDIGITS];

        // The empty mask has no bit to report, so it maps to -1 like the masks with two or more
        // bits set.
        mask_digit[0x000] = -1;
        // 0x001 is bit 0: as a digit it prints as '1', and as a position it selects the first cell
        // of a house, such as cells[18][0], cell 0.
        mask_digit[0x001] =  0;
        // 0x002 is bit 1; as a position bit of house 9, column 0, it selects cells[9][1], cell 9.
        mask_digit[0x002] =  1;
        mask_digit[0x003] = -1;
        // 0x004 is bit 2: a cell whose only candidate is bit 2 gets board value 2 and prints as
        // '3'.
        mask_digit[0x004] =  2;
        // 0x005 has bits 0 and 2 set, two digits at once, so it has no single index.
        mask_digit[0x005] = -1;
        mask_digit[0x006] = -1;
        mask_digit[0x007] = -1;
        // 0x008 is bit 3; as a position bit of house 18, block 0, it selects cells[18][3], cell 9,
        // the first cell of that block's second row.
        mask_digit[0x008] =  3;
        mask_digit[0x009] = -1;
        mask_digit[0x00A] = -1;
        mask_digit[0x00B] = -1;
        mask_digit[0x00C] = -1;
        mask_digit[0x00D] = -1;
        mask_digit[0x00E] = -1;
        mask_digit[0x00F] = -1;
        // 0x010 is bit 4; as a position bit of house 4, row 4, it selects cells[4][4], cell 40,
        // the centre of the grid.
        mask_digit[0x010] =  4;
        mask_digit[0x011] = -1;
        mask_digit[0x012] = -1;
        mask_digit[0x013] = -1;
        mask_digit[0x014] = -1;
        mask_digit[0x015] = -1;
        mask_digit[0x016] = -1;
        mask_digit[0x017] = -1;
        mask_digit[0x018] = -1;
        mask_digit[0x019] = -1;
        mask_digit[0x01A] = -1;
        mask_digit[0x01B] = -1;
        mask_digit[0x01C] = -1;
        mask_digit[0x01D] = -1;
        mask_digit[0x01E] = -1;
        mask_digit[0x01F] = -1;
        // 0x020 is bit 5; every entry from 0x021 to 0x03F holds bit 5 plus some lower bit, so all
        // of them give -1.
        mask_digit[0x020] =  5;
        mask_digit[0x021] = -1;
        mask_digit[0x022] = -1;
        mask_digit[0x023] = -1;
        mask_digit[0x024] = -1;
        mask_digit[0x025] = -1;
        mask_digit[0x026] = -1;
        mask_digit[0x027] = -1;
        mask_digit[0x028] = -1;
        mask_digit[0x029] = -1;
        mask_digit[0x02A] = -1;
        mask_digit[0x02B] = -1;
        mask_digit[0x02C] = -1;
        mask_digit[0x02D] = -1;
        mask_digit[0x02E] = -1;
        mask_digit[0x02F] = -1;
        mask_digit[0x030] = -1;
        mask_digit[0x031] = -1;
        mask_digit[0x032] = -1;
        mask_digit[0x033] = -1;
        mask_digit[0x034] = -1;
        mask_digit[0x035] = -1;
        mask_digit[0x036] = -1;
        mask_digit[0x037] = -1;
        mask_digit[0x038] = -1;
        mask_digit[0x039] = -1;
        mask_digit[0x03A] = -1;
        mask_digit[0x03B] = -1;
        mask_digit[0x03C] = -1;
        mask_digit[0x03D] = -1;
        mask_digit[0x03E] = -1;
        mask_digit[0x03F] = -1;
        // 0x040 is bit 6; as a position bit of house 9, column 0, it selects cells[9][6], cell 54.
        mask_digit[0x040] =  6;
        mask_digit[0x041] = -1;
        mask_digit[0x042] = -1;
        mask_digit[0x043] = -1;
        mask_digit[0x044] = -1;
        mask_digit[0x045] = -1;
        mask_digit[0x046] = -1;
        mask_digit[0x047] = -1;
        mask_digit[0x048] = -1;
        mask_digit[0x049] = -1;
        mask_digit[0x04A] = -1;
        mask_digit[0x04B] = -1;
        mask_digit[0x04C] = -1;
        mask_digit[0x04D] = -1;
        mask_digit[0x04E] = -1;
        mask_digit[0x04F] = -1;
        mask_digit[0x050] = -1;
        mask_digit[0x051] = -1;
        mask_digit[0x052] = -1;
        mask_digit[0x053] = -1;
        mask_digit[0x054] = -1;
        mask_digit[0x055] = -1;
        mask_digit[0x056] = -1;
        mask_digit[0x057] = -1;
        mask_digit[0x058] = -1;
        mask_digit[0x059] = -1;
        mask_digit[0x05A] = -1;
        mask_digit[0x05B] = -1;
        mask_digit[0x05C] = -1;
        mask_digit[0x05D] = -1;
        mask_digit[0x05E] = -1;
        mask_digit[0x05F] = -1;
        mask_digit[0x060] = -1;
        mask_digit[0x061] = -1;
        mask_digit[0x062] = -1;
        mask_digit[0x063] = -1;
        mask_digit[0x064] = -1;
        mask_digit[0x065] = -1;
        mask_digit[0x066] = -1;
        mask_digit[0x067] = -1;
        mask_digit[0x068] = -1;
        mask_digit[0x069] = -1;
        mask_digit[0x06A] = -1;
        mask_digit[0x06B] = -1;
        mask_digit[0x06C] = -1;
        mask_digit[0x06D] = -1;
        mask_digit[0x06E] = -1;
        mask_digit[0x06F] = -1;
        mask_digit[0x070] = -1;
        mask_digit[0x071] = -1;
        mask_digit[0x072] = -1;
        mask_digit[0x073] = -1;
        mask_digit[0x074] = -1;
        mask_digit[0x075] = -1;
        mask_digit[0x076] = -1;
        mask_digit[0x077] = -1;
        mask_digit[0x078] = -1;
        mask_digit[0x079] = -1;
        mask_digit[0x07A] = -1;
        mask_digit[0x07B] = -1;
        mask_digit[0x07C] = -1;
        mask_digit[0x07D] = -1;
        mask_digit[0x07E] = -1;
        mask_digit[0x07F] = -1;
        // 0x080 is bit 7. Every entry from 0x081 to 0x0FF, 127 masks in all, has two or more bits
        // set and so gives -1.
        mask_digit[0x080] =  7;
        mask_digit[0x081] = -1;
        mask_digit[0x082] = -1;
        mask_digit[0x083] = -1;
        mask_digit[0x084] = -1;
        mask_digit[0x085] = -1;
        mask_digit[0x086] = -1;
        mask_digit[0x087] = -1;
        mask_digit[0x088] = -1;
        mask_digit[0x089] = -1;
        mask_digit[0x08A] = -1;
        mask_digit[0x08B] = -1;
        mask_digit[0x08C] = -1;
        mask_digit[0x08D] = -1;
        mask_digit[0x08E] = -1;
        mask_digit[0x08F] = -1;
        mask_digit[0x090] = -1;
        mask_digit[0x091] = -1;
        mask_digit[0x092] = -1;
        mask_digit[0x093] = -1;
        mask_digit[0x094] = -1;
        mask_digit[0x095] = -1;
        mask_digit[0x096] = -1;
        mask_digit[0x097] = -1;
        mask_digit[0x098] = -1;
        mask_digit[0x099] = -1;
        mask_digit[0x09A] = -1;
        mask_digit[0x09B] = -1;
        mask_digit[0x09C] = -1;
        mask_digit[0x09D] = -1;
        mask_digit[0x09E] = -1;
        mask_digit[0x09F] = -1;
        mask_digit[0x0A0] = -1;
        mask_digit[0x0A1] = -1;
        mask_digit[0x0A2] = -1;
        mask_digit[0x0A3] = -1;
        mask_digit[0x0A4] = -1;
        mask_digit[0x0A5] = -1;
        mask_digit[0x0A6] = -1;
        mask_digit[0x0A7] = -1;
        mask_digit[0x0A8] = -1;
        mask_digit[0x0A9] = -1;
        mask_digit[0x0AA] = -1;
        mask_digit[0x0AB] = -1;
        mask_digit[0x0AC] = -1;
        mask_digit[0x0AD] = -1;
        mask_digit[0x0AE] = -1;
        mask_digit[0x0AF] = -1;
        mask_digit[0x0B0] = -1;
        mask_digit[0x0B1] = -1;
        mask_digit[0x0B2] = -1;
        mask_digit[0x0B3] = -1;
        mask_digit[0x0B4] = -1;
        mask_digit[0x0B5] = -1;
        mask_digit[0x0B6] = -1;
        mask_digit[0x0B7] = -1;
        mask_digit[0x0B8] = -1;
        mask_digit[0x0B9] = -1;
        mask_digit[0x0BA] = -1;
        mask_digit[0x0BB] = -1;
        mask_digit[0x0BC] = -1;
        mask_digit[0x0BD] = -1;
        mask_digit[0x0BE] = -1;
        mask_digit[0x0BF] = -1;
        mask_digit[0x0C0] = -1;
        mask_digit[0x0C1] = -1;
        mask_digit[0x0C2] = -1;
        mask_digit[0x0C3] = -1;
        mask_digit[0x0C4] = -1;
        mask_digit[0x0C5] = -1;
        mask_digit[0x0C6] = -1;
        mask_digit[0x0C7] = -1;
        mask_digit[0x0C8] = -1;
        mask_digit[0x0C9] = -1;
        mask_digit[0x0CA] = -1;
        mask_digit[0x0CB] = -1;
        mask_digit[0x0CC] = -1;
        mask_digit[0x0CD] = -1;
        mask_digit[0x0CE] = -1;
        mask_digit[0x0CF] = -1;
        mask_digit[0x0D0] = -1;
        mask_digit[0x0D1] = -1;
        mask_digit[0x0D2] = -1;
        mask_digit[0x0D3] = -1;
        mask_digit[0x0D4] = -1;
        mask_digit[0x0D5] = -1;
        mask_digit[0x0D6] = -1;
        mask_digit[0x0D7] = -1;
        mask_digit[0x0D8] = -1;
        mask_digit[0x0D9] = -1;
        mask_digit[0x0DA] = -1;
        mask_digit[0x0DB] = -1;
        mask_digit[0x0DC] = -1;
        mask_digit[0x0DD] = -1;
        mask_digit[0x0DE] = -1;
        mask_digit[0x0DF] = -1;
        mask_digit[0x0E0] = -1;
        mask_digit[0x0E1] = -1;
        mask_digit[0x0E2] = -1;
        mask_digit[0x0E3] = -1;
        mask_digit[0x0E4] = -1;
        mask_digit[0x0E5] = -1;
        mask_digit[0x0E6] = -1;
        mask_digit[0x0E7] = -1;
        mask_digit[0x0E8] = -1;
        mask_digit[0x0E9] = -1;
        mask_digit[0x0EA] = -1;
        mask_digit[0x0EB] = -1;
        mask_digit[0x0EC] = -1;
        mask_digit[0x0ED] = -1;
        mask_digit[0x0EE] = -1;
        mask_digit[0x0EF] = -1;
        mask_digit[0x0F0] = -1;
        mask_digit[0x0F1] = -1;
        mask_digit[0x0F2] = -1;
        mask_digit[0x0F3] = -1;
        mask_digit[0x0F4] = -1;
        mask_digit[0x0F5] = -1;
        mask_digit[0x0F6] = -1;
        mask_digit[0x0F7] = -1;
        mask_digit[0x0F8] = -1;
        mask_digit[0x0F9] = -1;
        mask_digit[0x0FA] = -1;
        mask_digit[0x0FB] = -1;
        mask_digit[0x0FC] = -1;
        mask_digit[0x0FD] = -1;
        mask_digit[0x0FE] = -1;
        mask_digit[0x0FF] = -1;
        // 0x100 is bit 8, the highest bit a nine-bit mask can hold, and its index 8 prints as '9'.
        // Every later entry has two or more bits set and gives -1.
        mask_digit[0x100] =  8;
        mask_digit[0x101] = -1;
        mask_digit[0x102] = -1;
        mask_digit[0x103] = -1;
        mask_digit[0x104] = -1;
        mask_digit[0x105] = -1;
        mask_digit[0x106] = -1;
        mask_digit[0x107] = -1;
        mask_digit[0x108] = -1;
        mask_digit[0x109] = -1;
        mask_digit[0x10A] = -1;
        mask_digit[0x10B] = -1;
        mask_digit[0x10C] = -1;
        mask_digit[0x10D] = -1;
        mask_digit[0x10E] = -1;
        mask_digit[0x10F] = -1;
        mask_digit[0x110] = -1;
        mask_digit[0x111] = -1;
        mask_digit[0x112] = -1;
        mask_digit[0x113] = -1;
        mask_digit[0x114] = -1;
        mask_digit[0x115] = -1;
        mask_digit[0x116] = -1;
        mask_digit[0x117] = -1;
        mask_digit[0x118] = -1;
        mask_digit[0x119] = -1;
        mask_digit[0x11A] = -1;
        mask_digit[0x11B] = -1;
        mask_digit[0x11C] = -1;
        mask_digit[0x11D] = -1;
        mask_digit[0x11E] = -1;
        mask_digit[0x11F] = -1;
        mask_digit[0x120] = -1;
        mask_digit[0x121] = -1;
        mask_digit[0x122] = -1;
        mask_digit[0x123] = -1;
        mask_digit[0x124] = -1;
        mask_digit[0x125] = -1;
        mask_digit[0x126] = -1;
        mask_digit[0x127] = -1;
        mask_digit[0x128] = -1;
        mask_digit[0x129] = -1;
        mask_digit[0x12A] = -1;
        mask_digit[0x12B] = -1;
        mask_digit[0x12C] = -1;
        mask_digit[0x12D] = -1;
        mask_digit[0x12E] = -1;
        mask_digit[0x12F] = -1;
        mask_digit[0x130] = -1;
        mask_digit[0x131] = -1;
        mask_digit[0x132] = -1;
        mask_digit[0x133] = -1;
        mask_digit[0x134] = -1;
        mask_digit[0x135] = -1;
        mask_digit[0x136] = -1;
        mask_digit[0x137] = -1;
        mask_digit[0x138] = -1;
        mask_digit[0x139] = -1;
        mask_digit[0x13A] = -1;
        mask_digit[0x13B] = -1;
        mask_digit[0x13C] = -1;
        mask_digit[0x13D] = -1;
        mask_digit[0x13E] = -1;
        mask_digit[0x13F] = -1;
        mask_digit[0x140] = -1;
        mask_digit[0x141] = -1;
        mask_digit[0x142] = -1;
        mask_digit[0x143] = -1;
        mask_digit[0x144] = -1;
        mask_digit[0x145] = -1;
        mask_digit[0x146] = -1;
        mask_digit[0x147] = -1;
        mask_digit[0x148] = -1;
        mask_digit[0x149] = -1;
        mask_digit[0x14A] = -1;
        mask_digit[0x14B] = -1;
        mask_digit[0x14C] = -1;
        mask_digit[0x14D] = -1;
        mask_digit[0x14E] = -1;
        mask_digit[0x14F] = -1;
        mask_digit[0x150] = -1;
        mask_digit[0x151] = -1;
        mask_digit[0x152] = -1;
        mask_digit[0x153] = -1;
        mask_digit[0x154] = -1;
        mask_digit[0x155] = -1;
        mask_digit[0x156] = -1;
        mask_digit[0x157] = -1;
        mask_digit[0x158] = -1;
        mask_digit[0x159] = -1;
        mask_digit[0x15A] = -1;
        mask_digit[0x15B] = -1;
        mask_digit[0x15C] = -1;
        mask_digit[0x15D] = -1;
        mask_digit[0x15E] = -1;
        mask_digit[0x15F] = -1;
        mask_digit[0x160] = -1;
        mask_digit[0x161] = -1;
        mask_digit[0x162] = -1;
        mask_digit[0x163] = -1;
        mask_digit[0x164] = -1;
        mask_digit[0x165] = -1;
        mask_digit[0x166] = -1;
        mask_digit[0x167] = -1;
        mask_digit[0x168] = -1;
        mask_digit[0x169] = -1;
        mask_digit[0x16A] = -1;
        mask_digit[0x16B] = -1;
        mask_digit[0x16C] = -1;
        mask_digit[0x16D] = -1;
        mask_digit[0x16E] = -1;
        mask_digit[0x16F] = -1;
        mask_digit[0x170] = -1;
        mask_digit[0x171] = -1;
        mask_digit[0x172] = -1;
        mask_digit[0x173] = -1;
        mask_digit[0x174] = -1;
        mask_digit[0x175] = -1;
        mask_digit[0x176] = -1;
        mask_digit[0x177] = -1;
        mask_digit[0x178] = -1;
        mask_digit[0x179] = -1;
        mask_digit[0x17A] = -1;
        mask_digit[0x17B] = -1;
        mask_digit[0x17C] = -1;
        mask_digit[0x17D] = -1;
        mask_digit[0x17E] = -1;
        mask_digit[0x17F] = -1;
        mask_digit[0x180] = -1;
        mask_digit[0x181] = -1;
        mask_digit[0x182] = -1;
        mask_digit[0x183] = -1;
        mask_digit[0x184] = -1;
        mask_digit[0x185] = -1;
        mask_digit[0x186] = -1;
        mask_digit[0x187] = -1;
        mask_digit[0x188] = -1;
        mask_digit[0x189] = -1;
        mask_digit[0x18A] = -1;
        mask_digit[0x18B] = -1;
        mask_digit[0x18C] = -1;
        mask_digit[0x18D] = -1;
        mask_digit[0x18E] = -1;
        mask_digit[0x18F] = -1;
        mask_digit[0x190] = -1;
        mask_digit[0x191] = -1;
        mask_digit[0x192] = -1;
        mask_digit[0x193] = -1;
        mask_digit[0x194] = -1;
        mask_digit[0x195] = -1;
        mask_digit[0x196] = -1;
        mask_digit[0x197] = -1;
        mask_digit[0x198] = -1;
        mask_digit[0x199] = -1;
        mask_digit[0x19A] = -1;
        mask_digit[0x19B] = -1;
        mask_digit[0x19C] = -1;
        mask_digit[0x19D] = -1;
        mask_digit[0x19E] = -1;
        mask_digit[0x19F] = -1;
        mask_digit[0x1A0] = -1;
        mask_digit[0x1A1] = -1;
        mask_digit[0x1A2] = -1;
        mask_digit[0x1A3] = -1;
        mask_digit[0x1A4] = -1;
        mask_digit[0x1A5] = -1;
        mask_digit[0x1A6] = -1;
        mask_digit[0x1A7] = -1;
        mask_digit[0x1A8] = -1;
        mask_digit[0x1A9] = -1;
        mask_digit[0x1AA] = -1;
        mask_digit[0x1AB] = -1;
        mask_digit[0x1AC] = -1;
        mask_digit[0x1AD] = -1;
        mask_digit[0x1AE] = -1;
        mask_digit[0x1AF] = -1;
        mask_digit[0x1B0] = -1;
        mask_digit[0x1B1] = -1;
        mask_digit[0x1B2] = -1;
        mask_digit[0x1B3] = -1;
        mask_digit[0x1B4] = -1;
        mask_digit[0x1B5] = -1;
        mask_digit[0x1B6] = -1;
        mask_digit[0x1B7] = -1;
        mask_digit[0x1B8] = -1;
        mask_digit[0x1B9] = -1;
        mask_digit[0x1BA] = -1;
        mask_digit[0x1BB] = -1;
        mask_digit[0x1BC] = -1;
        mask_digit[0x1BD] = -1;
        mask_digit[0x1BE] = -1;
        mask_digit[0x1BF] = -1;
        mask_digit[0x1C0] = -1;
        mask_digit[0x1C1] = -1;
        mask_digit[0x1C2] = -1;
        mask_digit[0x1C3] = -1;
        mask_digit[0x1C4] = -1;
        mask_digit[0x1C5] = -1;
        mask_digit[0x1C6] = -1;
        mask_digit[0x1C7] = -1;
        mask_digit[0x1C8] = -1;
        mask_digit[0x1C9] = -1;
        mask_digit[0x1CA] = -1;
        mask_digit[0x1CB] = -1;
        mask_digit[0x1CC] = -1;
        mask_digit[0x1CD] = -1;
        mask_digit[0x1CE] = -1;
        mask_digit[0x1CF] = -1;
        mask_digit[0x1D0] = -1;
        mask_digit[0x1D1] = -1;
        mask_digit[0x1D2] = -1;
        mask_digit[0x1D3] = -1;
        mask_digit[0x1D4] = -1;
        mask_digit[0x1D5] = -1;
        mask_digit[0x1D6] = -1;
        mask_digit[0x1D7] = -1;
        mask_digit[0x1D8] = -1;
        mask_digit[0x1D9] = -1;
        mask_digit[0x1DA] = -1;
        mask_digit[0x1DB] = -1;
        mask_digit[0x1DC] = -1;
        mask_digit[0x1DD] = -1;
        mask_digit[0x1DE] = -1;
        mask_digit[0x1DF] = -1;
        mask_digit[0x1E0] = -1;
        mask_digit[0x1E1] = -1;
        mask_digit[0x1E2] = -1;
        mask_digit[0x1E3] = -1;
        mask_digit[0x1E4] = -1;
        mask_digit[0x1E5] = -1;
        mask_digit[0x1E6] = -1;
        mask_digit[0x1E7] = -1;
        mask_digit[0x1E8] = -1;
        mask_digit[0x1E9] = -1;
        mask_digit[0x1EA] = -1;
        mask_digit[0x1EB] = -1;
        mask_digit[0x1EC] = -1;
        mask_digit[0x1ED] = -1;
        mask_digit[0x1EE] = -1;
        mask_digit[0x1EF] = -1;
        mask_digit[0x1F0] = -1;
        mask_digit[0x1F1] = -1;
        mask_digit[0x1F2] = -1;
        mask_digit[0x1F3] = -1;
        mask_digit[0x1F4] = -1;
        mask_digit[0x1F5] = -1;
        mask_digit[0x1F6] = -1;
        mask_digit[0x1F7] = -1;
        mask_digit[0x1F8] = -1;
        mask_digit[0x1F9] = -1;
        mask_digit[0x1FA] = -1;
        mask_digit[0x1FB] = -1;
        mask_digit[0x1FC] = -1;
        mask_digit[0x1FD] = -1;
        mask_digit[0x1FE] = -1;
        // 0x1FF, all nine bits set, is the value of TPMapAll and also gives -1.
        mask_digit[0x1FF] = -1;
    }

    /**
     * coord[0], coord[1] and coord[2] give a cell's row, column and block, each 0 to 8. Entries
     * not assigned below keep Java's default 0, which is the right value for them: cells 0 to 8
     * are in row 0, cells 0, 9, 18 and so on to 72 are in column 0, and cells 0, 1, 2, 9, 10, 11,
     * 18, 19 and 20 are in block 0.
     */
    static public byte coord[][];
    static {
        coord = new byte[3][];
        // Row of each cell, cell / 9, so each value covers nine consecutive cells.
        coord[0] = new byte[81];

        // Cells 9 to 17 make up row 1: 9 / 9 through 17 / 9 all give 1.
        coord[0][ 9] = 1;
        coord[0][10] = 1;
        coord[0][11] = 1;
        coord[0][12] = 1;
        coord[0][13] = 1;
        coord[0][14] = 1;
        coord[0][15] = 1;
        coord[0][16] = 1;
        coord[0][17] = 1;

        coord[0][18] = 2;
        coord[0][19] = 2;
        coord[0][20] = 2;
        coord[0][21] = 2;
        coord[0][22] = 2;
        coord[0][23] = 2;
        coord[0][24] = 2;
        coord[0][25] = 2;
        coord[0][26] = 2;

        // Cells 27 to 35 make up row 3, the first row of the middle band of blocks, since 27 / 9
        // through 35 / 9 all give 3.
        coord[0][27] = 3;
        coord[0][28] = 3;
        coord[0][29] = 3;
        coord[0][30] = 3;
        coord[0][31] = 3;
        coord[0][32] = 3;
        coord[0][33] = 3;
        coord[0][34] = 3;
        coord[0][35] = 3;

        coord[0][36] = 4;
        coord[0][37] = 4;
        coord[0][38] = 4;
        coord[0][39] = 4;
        coord[0][40] = 4;
        coord[0][41] = 4;
        coord[0][42] = 4;
        coord[0][43] = 4;
        coord[0][44] = 4;

        // Cells 45 to 53 make up row 5, the last row of the middle band, so a cell here and one in
        // row 3 can share a block.
        coord[0][45] = 5;
        coord[0][46] = 5;
        coord[0][47] = 5;
        coord[0][48] = 5;
        coord[0][49] = 5;
        coord[0][50] = 5;
        coord[0][51] = 5;
        coord[0][52] = 5;
        coord[0][53] = 5;

        coord[0][54] = 6;
        coord[0][55] = 6;
        coord[0][56] = 6;
        coord[0][57] = 6;
        coord[0][58] = 6;
        coord[0][59] = 6;
        coord[0][60] = 6;
        coord[0][61] = 6;
        coord[0][62] = 6;

        coord[0][63] = 7;
        coord[0][64] = 7;
        coord[0][65] = 7;
        coord[0][66] = 7;
        coord[0][67] = 7;
        coord[0][68] = 7;
        coord[0][69] = 7;
        coord[0][70] = 7;
        coord[0][71] = 7;

        // Cells 72 to 80 make up row 8, the last row; 80 / 9 = 8.
        coord[0][72] = 8;
        coord[0][73] = 8;
        coord[0][74] = 8;
        coord[0][75] = 8;
        coord[0][76] = 8;
        coord[0][77] = 8;
        coord[0][78] = 8;
        coord[0][79] = 8;
        coord[0][80] = 8;

        // Column of each cell, cell % 9; only nonzero values are assigned, and the pattern 1 to 8
        // repeats once per row.
        coord[1] = new byte[81];

        // Cells 1 to 8 of row 0 are columns 1 to 8; cell 0, column 0, keeps the default.
        coord[1][ 1] = 1;
        coord[1][ 2] = 2;
        coord[1][ 3] = 3;
        coord[1][ 4] = 4;
        coord[1][ 5] = 5;
        coord[1][ 6] = 6;
        coord[1][ 7] = 7;
        coord[1][ 8] = 8;

        coord[1][10] = 1;
        coord[1][11] = 2;
        coord[1][12] = 3;
        coord[1][13] = 4;
        coord[1][14] = 5;
        coord[1][15] = 6;
        coord[1][16] = 7;
        coord[1][17] = 8;

        coord[1][19] = 1;
        coord[1][20] = 2;
        coord[1][21] = 3;
        coord[1][22] = 4;
        coord[1][23] = 5;
        coord[1][24] = 6;
        coord[1][25] = 7;
        coord[1][26] = 8;

        coord[1][28] = 1;
        coord[1][29] = 2;
        coord[1][30] = 3;
        coord[1][31] = 4;
        coord[1][32] = 5;
        coord[1][33] = 6;
        coord[1][34] = 7;
        coord[1][35] = 8;

        coord[1][37] = 1;
        coord[1][38] = 2;
        coord[1][39] = 3;
        coord[1][40] = 4;
        coord[1][41] = 5;
        coord[1][42] = 6;
        coord[1][43] = 7;
        coord[1][44] = 8;

        // Cells 46 to 53 are columns 1 to 8 of row 5, while cell 45, column 0, keeps the default.
        coord[1][46] = 1;
        coord[1][47] = 2;
        coord[1][48] = 3;
        coord[1][49] = 4;
        coord[1][50] = 5;
        coord[1][51] = 6;
        coord[1][52] = 7;
        coord[1][53] = 8;

        coord[1][55] = 1;
        coord[1][56] = 2;
        coord[1][57] = 3;
        coord[1][58] = 4;
        coord[1][59] = 5;
        coord[1][60] = 6;
        coord[1][61] = 7;
        coord[1][62] = 8;

        coord[1][64] = 1;
        coord[1][65] = 2;
        coord[1][66] = 3;
        coord[1][67] = 4;
        coord[1][68] = 5;
        coord[1][69] = 6;
        coord[1][70] = 7;
        coord[1][71] = 8;

        coord[1][73] = 1;
        coord[1][74] = 2;
        coord[1][75] = 3;
        coord[1][76] = 4;
        coord[1][77] = 5;
        coord[1][78] = 6;
        coord[1][79] = 7;
        coord[1][80] = 8;

        // Block of each cell, (row / 3) * 3 + col / 3. A band of blocks covers three rows of
        // cells, so the same three-value pattern repeats on three consecutive rows.
        coord[2] = new byte[81];
        coord[2][3] = 1;
        coord[2][4] = 1;
        coord[2][5] = 1;
        coord[2][6] = 2;
        coord[2][7] = 2;
        coord[2][8] = 2;

        coord[2][12] = 1;
        coord[2][13] = 1;
        coord[2][14] = 1;
        coord[2][15] = 2;
        coord[2][16] = 2;
        coord[2][17] = 2;

        coord[2][21] = 1;
        coord[2][22] = 1;
        coord[2][23] = 1;
        coord[2][24] = 2;
        coord[2][25] = 2;
        coord[2][26] = 2;

        // Cells 27 to 35, row 3, span blocks 3, 4 and 5: columns 0 to 2 give 3, columns 3 to 5
        // give 4 and columns 6 to 8 give 5.
        coord[2][27] = 3;
        coord[2][28] = 3;
        coord[2][29] = 3;
        coord[2][30] = 4;
        coord[2][31] = 4;
        coord[2][32] = 4;
        coord[2][33] = 5;
        coord[2][34] = 5;
        coord[2][35] = 5;

        coord[2][36] = 3;
        coord[2][37] = 3;
        coord[2][38] = 3;
        coord[2][39] = 4;
        coord[2][40] = 4;
        coord[2][41] = 4;
        coord[2][42] = 5;
        coord[2][43] = 5;
        coord[2][44] = 5;

        coord[2][45] = 3;
        coord[2][46] = 3;
        coord[2][47] = 3;
        coord[2][48] = 4;
        coord[2][49] = 4;
        coord[2][50] = 4;
        coord[2][51] = 5;
        coord[2][52] = 5;
        coord[2][53] = 5;

        // Rows 6 to 8 form the bottom band, blocks 6 to 8; cell 60 is row 6, column 6, so 2 * 3 +
        // 2 = 8.
        coord[2][54] = 6;
        coord[2][55] = 6;
        coord[2][56] = 6;
        coord[2][57] = 7;
        coord[2][58] = 7;
        coord[2][59] = 7;
        coord[2][60] = 8;
        coord[2][61] = 8;
        coord[2][62] = 8;

        coord[2][63] = 6;
        coord[2][64] = 6;
        coord[2][65] = 6;
        coord[2][66] = 7;
        coord[2][67] = 7;
        coord[2][68] = 7;
        coord[2][69] = 8;
        coord[2][70] = 8;
        coord[2][71] = 8;

        // Cells 72 to 80, the last row, repeat 6, 6, 6, 7, 7, 7, 8, 8, 8 like the two rows above
        // them.
        coord[2][72] = 6;
        coord[2][73] = 6;
        coord[2][74] = 6;
        coord[2][75] = 7;
        coord[2][76] = 7;
        coord[2][77] = 7;
        coord[2][78] = 8;
        coord[2][79] = 8;
        coord[2][80] = 8;
    }

    /**
     * indx[0], indx[1] and indx[2] give a cell's position, 0 to 8, inside its row, column and
     * block houses; SnapCount shifts 1 left by this position to reach the cell's bit in map, and
     * cells[house][position] gives the cell back. Entries left unassigned are position 0.
     */
    static public byte indx[][];
    static {
        indx = new byte[3][];
        // Position inside the row is the column, so this table equals coord[1]; cell 23 has
        // position 5 in row 2.
        indx[0] = new byte[81];

        // Cells 1 to 8 take positions 1 to 8 of row 0, while cell 0 stays at the default position
        // 0.
        indx[0][ 1] = 1;
        indx[0][ 2] = 2;
        indx[0][ 3] = 3;
        indx[0][ 4] = 4;
        indx[0][ 5] = 5;
        indx[0][ 6] = 6;
        indx[0][ 7] = 7;
        indx[0][ 8] = 8;

        indx[0][10] = 1;
        indx[0][11] = 2;
        indx[0][12] = 3;
        indx[0][13] = 4;
        indx[0][14] = 5;
        indx[0][15] = 6;
        indx[0][16] = 7;
        indx[0][17] = 8;

        indx[0][19] = 1;
        indx[0][20] = 2;
        indx[0][21] = 3;
        indx[0][22] = 4;
        indx[0][23] = 5;
        indx[0][24] = 6;
        indx[0][25] = 7;
        indx[0][26] = 8;

        indx[0][28] = 1;
        indx[0][29] = 2;
        indx[0][30] = 3;
        indx[0][31] = 4;
        indx[0][32] = 5;
        indx[0][33] = 6;
        indx[0][34] = 7;
        indx[0][35] = 8;

        indx[0][37] = 1;
        indx[0][38] = 2;
        indx[0][39] = 3;
        indx[0][40] = 4;
        indx[0][41] = 5;
        indx[0][42] = 6;
        indx[0][43] = 7;
        indx[0][44] = 8;

        indx[0][46] = 1;
        indx[0][47] = 2;
        indx[0][48] = 3;
        indx[0][49] = 4;
        indx[0][50] = 5;
        indx[0][51] = 6;
        indx[0][52] = 7;
        indx[0][53] = 8;

        indx[0][55] = 1;
        indx[0][56] = 2;
        indx[0][57] = 3;
        indx[0][58] = 4;
        indx[0][59] = 5;
        indx[0][60] = 6;
        indx[0][61] = 7;
        indx[0][62] = 8;

        indx[0][64] = 1;
        indx[0][65] = 2;
        indx[0][66] = 3;
        indx[0][67] = 4;
        indx[0][68] = 5;
        indx[0][69] = 6;
        indx[0][70] = 7;
        indx[0][71] = 8;

        indx[0][73] = 1;
        indx[0][74] = 2;
        indx[0][75] = 3;
        indx[0][76] = 4;
        indx[0][77] = 5;
        indx[0][78] = 6;
        indx[0][79] = 7;
        indx[0][80] = 8;

        // Position inside the column is the row, so this table equals coord[0]; cell 23 has
        // position 2 in column 5.
        indx[1] = new byte[81];

        // Cells 9 to 17 are all position 1 in their columns, since each lies one row below the
        // top.
        indx[1][ 9] = 1;
        indx[1][10] = 1;
        indx[1][11] = 1;
        indx[1][12] = 1;
        indx[1][13] = 1;
        indx[1][14] = 1;
        indx[1][15] = 1;
        indx[1][16] = 1;
        indx[1][17] = 1;

        indx[1][18] = 2;
        indx[1][19] = 2;
        indx[1][20] = 2;
        indx[1][21] = 2;
        indx[1][22] = 2;
        indx[1][23] = 2;
        indx[1][24] = 2;
        indx[1][25] = 2;
        indx[1][26] = 2;

        indx[1][27] = 3;
        indx[1][28] = 3;
        indx[1][29] = 3;
        indx[1][30] = 3;
        indx[1][31] = 3;
        indx[1][32] = 3;
        indx[1][33] = 3;
        indx[1][34] = 3;
        indx[1][35] = 3;

        // Cells 36 to 44, row 4, are all position 4 in their columns, the middle of each column.
        indx[1][36] = 4;
        indx[1][37] = 4;
        indx[1][38] = 4;
        indx[1][39] = 4;
        indx[1][40] = 4;
        indx[1][41] = 4;
        indx[1][42] = 4;
        indx[1][43] = 4;
        indx[1][44] = 4;

        indx[1][45] = 5;
        indx[1][46] = 5;
        indx[1][47] = 5;
        indx[1][48] = 5;
        indx[1][49] = 5;
        indx[1][50] = 5;
        indx[1][51] = 5;
        indx[1][52] = 5;
        indx[1][53] = 5;

        indx[1][54] = 6;
        indx[1][55] = 6;
        indx[1][56] = 6;
        indx[1][57] = 6;
        indx[1][58] = 6;
        indx[1][59] = 6;
        indx[1][60] = 6;
        indx[1][61] = 6;
        indx[1][62] = 6;

        indx[1][63] = 7;
        indx[1][64] = 7;
        indx[1][65] = 7;
        indx[1][66] = 7;
        indx[1][67] = 7;
        indx[1][68] = 7;
        indx[1][69] = 7;
        indx[1][70] = 7;
        indx[1][71] = 7;

        indx[1][72] = 8;
        indx[1][73] = 8;
        indx[1][74] = 8;
        indx[1][75] = 8;
        indx[1][76] = 8;
        indx[1][77] = 8;
        indx[1][78] = 8;
        indx[1][79] = 8;
        indx[1][80] = 8;

        // Position inside the block is (row % 3) * 3 + col % 3, numbering the block's cells left
        // to right and top to bottom. Cell 4, row 0, column 4, is position 1 of block 1; cells 0,
        // 3, 6 and 27, each the top left corner of a block, keep position 0.
        indx[2] = new byte[81];
        indx[2][ 1] = 1;
        indx[2][ 2] = 2;

        indx[2][ 4] = 1;
        indx[2][ 5] = 2;

        indx[2][ 7] = 1;
        indx[2][ 8] = 2;

        // Cells 9 to 11 start the second row of block 0, positions 3 to 5; the same 3, 4, 5
        // repeats for blocks 1 and 2 in cells 12 to 17.
        indx[2][ 9] = 3;
        indx[2][10] = 4;
        indx[2][11] = 5;

        indx[2][12] = 3;
        indx[2][13] = 4;
        indx[2][14] = 5;

        indx[2][15] = 3;
        indx[2][16] = 4;
        indx[2][17] = 5;

        indx[2][18] = 6;
        indx[2][19] = 7;
        indx[2][20] = 8;

        indx[2][21] = 6;
        indx[2][22] = 7;
        indx[2][23] = 8;

        indx[2][24] = 6;
        indx[2][25] = 7;
        indx[2][26] = 8;

        // Row 3 starts the middle band: cell 27 is the top left of block 3, position 0 by default,
        // and cells 28 and 29 follow at 1 and 2.
        indx[2][28] = 1;
        indx[2][29] = 2;

        indx[2][31] = 1;
        indx[2][32] = 2;

        indx[2][34] = 1;
        indx[2][35] = 2;

        indx[2][36] = 3;
        indx[2][37] = 4;
        indx[2][38] = 5;

        indx[2][39] = 3;
        indx[2][40] = 4;
        indx[2][41] = 5;

        indx[2][42] = 3;
        indx[2][43] = 4;
        indx[2][44] = 5;

        // Cells 45 to 47 form the bottom row of block 3, so row 5 % 3 = 2 gives positions 6, 7 and
        // 8.
        indx[2][45] = 6;
        indx[2][46] = 7;
        indx[2][47] = 8;

        indx[2][48] = 6;
        indx[2][49] = 7;
        indx[2][50] = 8;

        indx[2][51] = 6;
        indx[2][52] = 7;
        indx[2][53] = 8;

        indx[2][55] = 1;
        indx[2][56] = 2;

        indx[2][58] = 1;
        indx[2][59] = 2;

        indx[2][61] = 1;
        indx[2][62] = 2;

        // Row 7 is the middle row of blocks 6 to 8, so each block sees positions 3, 4 and 5 again;
        // cell 67, row 7, column 4, is the centre of block 7.
        indx[2][63] = 3;
        indx[2][64] = 4;
        indx[2][65] = 5;

        indx[2][66] = 3;
        indx[2][67] = 4;
        indx[2][68] = 5;

        indx[2][69] = 3;
        indx[2][70] = 4;
        indx[2][71] = 5;

        // Cells 72 to 74, the bottom row of block 6, take positions 6 to 8, the last three bits of
        // that block's map entry.
        indx[2][72] = 6;
        indx[2][73] = 7;
        indx[2][74] = 8;

        indx[2][75] = 6;
        indx[2][76] = 7;
        indx[2][77] = 8;

        indx[2][78] = 6;
        indx[2][79] = 7;
        indx[2][80] = 8;
    }

    /**
     * Lists the nine cells of each of the 27 houses by position, the inverse of indx: house h at
     * position p gives the cell whose indx entry for that kind of house is p. SnapCount uses it to
     * go from a position bit in map to the open cell it stands for.
     */
    static public byte[][] cells;
    static {
        cells = new byte[27][];
        // Houses 0 to 8 are the rows: row r holds cells 9r to 9r + 8 in column order. cells[0][0]
        // keeps its default 0, which is cell 0.
        cells[ 0] = new byte[9];
        cells[ 0][1] = 1;
        cells[ 0][2] = 2;
        cells[ 0][3] = 3;
        cells[ 0][4] = 4;
        cells[ 0][5] = 5;
        cells[ 0][6] = 6;
        cells[ 0][7] = 7;
        cells[ 0][8] = 8;

        // Row 1 holds cells 9 to 17, one row width past row 0.
        cells[ 1] = new byte[9];
        cells[ 1][0] = 9;
        cells[ 1][1] = 10;
        cells[ 1][2] = 11;
        cells[ 1][3] = 12;
        cells[ 1][4] = 13;
        cells[ 1][5] = 14;
        cells[ 1][6] = 15;
        cells[ 1][7] = 16;
        cells[ 1][8] = 17;

        cells[ 2] = new byte[9];
        cells[ 2][0] = 18;
        cells[ 2][1] = 19;
        cells[ 2][2] = 20;
        cells[ 2][3] = 21;
        cells[ 2][4] = 22;
        cells[ 2][5] = 23;
        cells[ 2][6] = 24;
        cells[ 2][7] = 25;
        cells[ 2][8] = 26;

        cells[ 3] = new byte[9];
        cells[ 3][0] = 27;
        cells[ 3][1] = 28;
        cells[ 3][2] = 29;
        cells[ 3][3] = 30;
        cells[ 3][4] = 31;
        cells[ 3][5] = 32;
        cells[ 3][6] = 33;
        cells[ 3][7] = 34;
        cells[ 3][8] = 35;

        // Row 4 holds cells 36 to 44; its position 4 is cell 40, the centre of the grid.
        cells[ 4] = new byte[9];
        cells[ 4][0] = 36;
        cells[ 4][1] = 37;
        cells[ 4][2] = 38;
        cells[ 4][3] = 39;
        cells[ 4][4] = 40;
        cells[ 4][5] = 41;
        cells[ 4][6] = 42;
        cells[ 4][7] = 43;
        cells[ 4][8] = 44;

        cells[ 5] = new byte[9];
        cells[ 5][0] = 45;
        cells[ 5][1] = 46;
        cells[ 5][2] = 47;
        cells[ 5][3] = 48;
        cells[ 5][4] = 49;
        cells[ 5][5] = 50;
        cells[ 5][6] = 51;
        cells[ 5][7] = 52;
        cells[ 5][8] = 53;

        cells[ 6] = new byte[9];
        cells[ 6][0] = 54;
        cells[ 6][1] = 55;
        cells[ 6][2] = 56;
        cells[ 6][3] = 57;
        cells[ 6][4] = 58;
        cells[ 6][5] = 59;
        cells[ 6][6] = 60;
        cells[ 6][7] = 61;
        cells[ 6][8] = 62;

        cells[ 7] = new byte[9];
        cells[ 7][0] = 63;
        cells[ 7][1] = 64;
        cells[ 7][2] = 65;
        cells[ 7][3] = 66;
        cells[ 7][4] = 67;
        cells[ 7][5] = 68;
        cells[ 7][6] = 69;
        cells[ 7][7] = 70;
        cells[ 7][8] = 71;

        cells[ 8] = new byte[9];
        cells[ 8][0] = 72;
        cells[ 8][1] = 73;
        cells[ 8][2] = 74;
        cells[ 8][3] = 75;
        cells[ 8][4] = 76;
        cells[ 8][5] = 77;
        cells[ 8][6] = 78;
        cells[ 8][7] = 79;
        cells[ 8][8] = 80;

        // Houses 9 to 17 are the columns: column c holds cells c, c + 9 and so on up to c + 72, in
        // row order, so column 0 lists 0, 9, 18 up to 72.
        cells[ 9] = new byte[9];
        cells[ 9][0] =  0;
        cells[ 9][1] =  9;
        cells[ 9][2] = 18;
        cells[ 9][3] = 27;
        cells[ 9][4] = 36;
        cells[ 9][5] = 45;
        cells[ 9][6] = 54;
        cells[ 9][7] = 63;
        cells[ 9][8] = 72;

        // House 10 is column 1: cells 1, 10, 19 and so on to 73, each nine apart.
        cells[10] = new byte[9];
        cells[10][0] =  1;
        cells[10][1] = 10;
        cells[10][2] = 19;
        cells[10][3] = 28;
        cells[10][4] = 37;
        cells[10][5] = 46;
        cells[10][6] = 55;
        cells[10][7] = 64;
        cells[10][8] = 73;

        cells[11] = new byte[9];
        cells[11][0] =  2;
        cells[11][1] = 11;
        cells[11][2] = 20;
        cells[11][3] = 29;
        cells[11][4] = 38;
        cells[11][5] = 47;
        cells[11][6] = 56;
        cells[11][7] = 65;
        cells[11][8] = 74;

        // House 12 is column 3, whose cells 3, 12 and 21 lie in block 1 and the rest in blocks 4
        // and 7.
        cells[12] = new byte[9];
        cells[12][0] =  3;
        cells[12][1] = 12;
        cells[12][2] = 21;
        cells[12][3] = 30;
        cells[12][4] = 39;
        cells[12][5] = 48;
        cells[12][6] = 57;
        cells[12][7] = 66;
        cells[12][8] = 75;

        cells[13] = new byte[9];
        cells[13][0] =  4;
        cells[13][1] = 13;
        cells[13][2] = 22;
        cells[13][3] = 31;
        cells[13][4] = 40;
        cells[13][5] = 49;
        cells[13][6] = 58;
        cells[13][7] = 67;
        cells[13][8] = 76;

        cells[14] = new byte[9];
        cells[14][0] =  5;
        cells[14][1] = 14;
        cells[14][2] = 23;
        cells[14][3] = 32;
        cells[14][4] = 41;
        cells[14][5] = 50;
        cells[14][6] = 59;
        cells[14][7] = 68;
        cells[14][8] = 77;

        cells[15] = new byte[9];
        cells[15][0] =  6;
        cells[15][1] = 15;
        cells[15][2] = 24;
        cells[15][3] = 33;
        cells[15][4] = 42;
        cells[15][5] = 51;
        cells[15][6] = 60;
        cells[15][7] = 69;
        cells[15][8] = 78;

        cells[16] = new byte[9];
        cells[16][0] =  7;
        cells[16][1] = 16;
        cells[16][2] = 25;
        cells[16][3] = 34;
        cells[16][4] = 43;
        cells[16][5] = 52;
        cells[16][6] = 61;
        cells[16][7] = 70;
        cells[16][8] = 79;

        cells[17] = new byte[9];
        cells[17][0] =  8;
        cells[17][1] = 17;
        cells[17][2] = 26;
        cells[17][3] = 35;
        cells[17][4] = 44;
        cells[17][5] = 53;
        cells[17][6] = 62;
        cells[17][7] = 71;
        cells[17][8] = 80;

        // Houses 18 to 26 are the blocks, each listed row by row as three runs of three cells nine
        // apart; block 0, house 18, holds 0, 1, 2, 9, 10, 11, 18, 19 and 20.
        cells[18] = new byte[9];
        cells[18][0] =  0;
        cells[18][1] =  1;
        cells[18][2] =  2;
        cells[18][3] =  9;
        cells[18][4] = 10;
        cells[18][5] = 11;
        cells[18][6] = 18;
        cells[18][7] = 19;
        cells[18][8] = 20;

        // House 19 is block 1: columns 3 to 5 of rows 0 to 2, so its runs start at cells 3, 12 and
        // 21.
        cells[19] = new byte[9];
        cells[19][0] =  3;
        cells[19][1] =  4;
        cells[19][2] =  5;
        cells[19][3] = 12;
        cells[19][4] = 13;
        cells[19][5] = 14;
        cells[19][6] = 21;
        cells[19][7] = 22;
        cells[19][8] = 23;

        cells[20] = new byte[9];
        cells[20][0] =  6;
        cells[20][1] =  7;
        cells[20][2] =  8;
        cells[20][3] = 15;
        cells[20][4] = 16;
        cells[20][5] = 17;
        cells[20][6] = 24;
        cells[20][7] = 25;
        cells[20][8] = 26;

        cells[21] = new byte[9];
        cells[21][0] = 27;
        cells[21][1] = 28;
        cells[21][2] = 29;
        cells[21][3] = 36;
        cells[21][4] = 37;
        cells[21][5] = 38;
        cells[21][6] = 45;
        cells[21][7] = 46;
        cells[21][8] = 47;

        // House 22 is block 4, the centre block, rows 3 to 5 and columns 3 to 5; its position 4 is
        // cell 40, the same cell that is position 4 of row 4 and of column 4.
        cells[22] = new byte[9];
        cells[22][0] = 30;
        cells[22][1] = 31;
        cells[22][2] = 32;
        cells[22][3] = 39;
        cells[22][4] = 40;
        cells[22][5] = 41;
        cells[22][6] = 48;
        cells[22][7] = 49;
        cells[22][8] = 50;

        cells[23] = new byte[9];
        cells[23][0] = 33;
        cells[23][1] = 34;
        cells[23][2] = 35;
        cells[23][3] = 42;
        cells[23][4] = 43;
        cells[23][5] = 44;
        cells[23][6] = 51;
        cells[23][7] = 52;
        cells[23][8] = 53;

        // House 24 is block 6, rows 6 to 8 and columns 0 to 2, with runs starting at cells 54, 63
        // and 72.
        cells[24] = new byte[9];
        cells[24][0] = 54;
        cells[24][1] = 55;
        cells[24][2] = 56;
        cells[24][3] = 63;
        cells[24][4] = 64;
        cells[24][5] = 65;
        cells[24][6] = 72;
        cells[24][7] = 73;
        cells[24][8] = 74;

        cells[25] = new byte[9];
        cells[25][0] = 57;
        cells[25][1] = 58;
        cells[25][2] = 59;
        cells[25][3] = 66;
        cells[25][4] = 67;
        cells[25][5] = 68;
        cells[25][6] = 75;
        cells[25][7] = 76;
        cells[25][8] = 77;

        // House 26 is block 8, the bottom right block; its last cell, 80, is the last cell of the
        // grid.
        cells[26] = new byte[9];
        cells[26][0] = 60;
        cells[26][1] = 61;
        cells[26][2] = 62;
        cells[26][3] = 69;
        cells[26][4] = 70;
        cells[26][5] = 71;
        cells[26][6] = 78;
        cells[26][7] = 79;
        cells[26][8] = 80;
    }

    /**
     * Number of set bits for every nine-bit mask, from 0 to 9. SnapCount reads it as a cell's
     * candidate count, to order the queue and to spot dead ends, and to check that a forced digit
     * mask holds exactly one bit. Each entry of the upper half equals the entry 0x100 below it
     * plus one, for the extra bit 8.
     */
    static public byte count_ones[];
    static {
        count_ones = new byte[1 << TDIGITS];

        // An empty mask counts 0, which in SnapCount marks a cell with no candidate and ends the
        // branch.
        count_ones[0x000] = 0;
        count_ones[0x001] = 1;
        count_ones[0x002] = 1;
        count_ones[0x003] = 2;
        count_ones[0x004] = 1;
        count_ones[0x005] = 2;
        count_ones[0x006] = 2;
        count_ones[0x007] = 3;
        count_ones[0x008] = 1;
        count_ones[0x009] = 2;
        count_ones[0x00A] = 2;
        count_ones[0x00B] = 3;
        count_ones[0x00C] = 2;
        count_ones[0x00D] = 3;
        count_ones[0x00E] = 3;
        // 0x00F, bits 0 to 3, counts 4; each following run of sixteen entries repeats the counts 0
        // to 4 of 0x000 to 0x00F, raised by the number of bits set above bit 3.
        count_ones[0x00F] = 4;
        count_ones[0x010] = 1;
        count_ones[0x011] = 2;
        count_ones[0x012] = 2;
        count_ones[0x013] = 3;
        count_ones[0x014] = 2;
        count_ones[0x015] = 3;
        count_ones[0x016] = 3;
        count_ones[0x017] = 4;
        count_ones[0x018] = 2;
        count_ones[0x019] = 3;
        count_ones[0x01A] = 3;
        count_ones[0x01B] = 4;
        count_ones[0x01C] = 3;
        count_ones[0x01D] = 4;
        count_ones[0x01E] = 4;
        count_ones[0x01F] = 5;
        count_ones[0x020] = 1;
        count_ones[0x021] = 2;
        count_ones[0x022] = 2;
        count_ones[0x023] = 3;
        count_ones[0x024] = 2;
        count_ones[0x025] = 3;
        count_ones[0x026] = 3;
        count_ones[0x027] = 4;
        count_ones[0x028] = 2;
        count_ones[0x029] = 3;
        count_ones[0x02A] = 3;
        count_ones[0x02B] = 4;
        count_ones[0x02C] = 3;
        count_ones[0x02D] = 4;
        count_ones[0x02E] = 4;
        count_ones[0x02F] = 5;
        count_ones[0x030] = 2;
        count_ones[0x031] = 3;
        count_ones[0x032] = 3;
        count_ones[0x033] = 4;
        count_ones[0x034] = 3;
        count_ones[0x035] = 4;
        count_ones[0x036] = 4;
        count_ones[0x037] = 5;
        count_ones[0x038] = 3;
        count_ones[0x039] = 4;
        count_ones[0x03A] = 4;
        count_ones[0x03B] = 5;
        count_ones[0x03C] = 4;
        count_ones[0x03D] = 5;
        count_ones[0x03E] = 5;
        count_ones[0x03F] = 6;
        // 0x040 counts 1, a single candidate, which puts that cell in the run of cells placed
        // without a guess.
        count_ones[0x040] = 1;
        count_ones[0x041] = 2;
        count_ones[0x042] = 2;
        count_ones[0x043] = 3;
        count_ones[0x044] = 2;
        count_ones[0x045] = 3;
        count_ones[0x046] = 3;
        count_ones[0x047] = 4;
        count_ones[0x048] = 2;
        count_ones[0x049] = 3;
        count_ones[0x04A] = 3;
        count_ones[0x04B] = 4;
        count_ones[0x04C] = 3;
        count_ones[0x04D] = 4;
        count_ones[0x04E] = 4;
        count_ones[0x04F] = 5;
        count_ones[0x050] = 2;
        count_ones[0x051] = 3;
        count_ones[0x052] = 3;
        count_ones[0x053] = 4;
        count_ones[0x054] = 3;
        count_ones[0x055] = 4;
        count_ones[0x056] = 4;
        count_ones[0x057] = 5;
        count_ones[0x058] = 3;
        count_ones[0x059] = 4;
        count_ones[0x05A] = 4;
        count_ones[0x05B] = 5;
        count_ones[0x05C] = 4;
        count_ones[0x05D] = 5;
        count_ones[0x05E] = 5;
        count_ones[0x05F] = 6;
        count_ones[0x060] = 2;
        count_ones[0x061] = 3;
        count_ones[0x062] = 3;
        count_ones[0x063] = 4;
        count_ones[0x064] = 3;
        count_ones[0x065] = 4;
        count_ones[0x066] = 4;
        count_ones[0x067] = 5;
        count_ones[0x068] = 3;
        count_ones[0x069] = 4;
        count_ones[0x06A] = 4;
        count_ones[0x06B] = 5;
        count_ones[0x06C] = 4;
        count_ones[0x06D] = 5;
        count_ones[0x06E] = 5;
        count_ones[0x06F] = 6;
        count_ones[0x070] = 3;
        count_ones[0x071] = 4;
        count_ones[0x072] = 4;
        count_ones[0x073] = 5;
        count_ones[0x074] = 4;
        count_ones[0x075] = 5;
        count_ones[0x076] = 5;
        count_ones[0x077] = 6;
        count_ones[0x078] = 4;
        count_ones[0x079] = 5;
        count_ones[0x07A] = 5;
        count_ones[0x07B] = 6;
        count_ones[0x07C] = 5;
        count_ones[0x07D] = 6;
        count_ones[0x07E] = 6;
        count_ones[0x07F] = 7;
        // 0x080 counts 1 as every power of two does, while 0x081 counts 2 for bits 7 and 0.
        count_ones[0x080] = 1;
        count_ones[0x081] = 2;
        count_ones[0x082] = 2;
        count_ones[0x083] = 3;
        count_ones[0x084] = 2;
        count_ones[0x085] = 3;
        count_ones[0x086] = 3;
        count_ones[0x087] = 4;
        count_ones[0x088] = 2;
        count_ones[0x089] = 3;
        count_ones[0x08A] = 3;
        count_ones[0x08B] = 4;
        count_ones[0x08C] = 3;
        count_ones[0x08D] = 4;
        count_ones[0x08E] = 4;
        count_ones[0x08F] = 5;
        count_ones[0x090] = 2;
        count_ones[0x091] = 3;
        count_ones[0x092] = 3;
        count_ones[0x093] = 4;
        count_ones[0x094] = 3;
        count_ones[0x095] = 4;
        count_ones[0x096] = 4;
        count_ones[0x097] = 5;
        count_ones[0x098] = 3;
        count_ones[0x099] = 4;
        count_ones[0x09A] = 4;
        count_ones[0x09B] = 5;
        count_ones[0x09C] = 4;
        count_ones[0x09D] = 5;
        count_ones[0x09E] = 5;
        count_ones[0x09F] = 6;
        count_ones[0x0A0] = 2;
        count_ones[0x0A1] = 3;
        count_ones[0x0A2] = 3;
        count_ones[0x0A3] = 4;
        count_ones[0x0A4] = 3;
        count_ones[0x0A5] = 4;
        count_ones[0x0A6] = 4;
        count_ones[0x0A7] = 5;
        count_ones[0x0A8] = 3;
        count_ones[0x0A9] = 4;
        count_ones[0x0AA] = 4;
        count_ones[0x0AB] = 5;
        count_ones[0x0AC] = 4;
        count_ones[0x0AD] = 5;
        count_ones[0x0AE] = 5;
        count_ones[0x0AF] = 6;
        count_ones[0x0B0] = 3;
        count_ones[0x0B1] = 4;
        count_ones[0x0B2] = 4;
        count_ones[0x0B3] = 5;
        count_ones[0x0B4] = 4;
        count_ones[0x0B5] = 5;
        count_ones[0x0B6] = 5;
        count_ones[0x0B7] = 6;
        count_ones[0x0B8] = 4;
        count_ones[0x0B9] = 5;
        count_ones[0x0BA] = 5;
        count_ones[0x0BB] = 6;
        count_ones[0x0BC] = 5;
        count_ones[0x0BD] = 6;
        count_ones[0x0BE] = 6;
        count_ones[0x0BF] = 7;
        count_ones[0x0C0] = 2;
        count_ones[0x0C1] = 3;
        count_ones[0x0C2] = 3;
        count_ones[0x0C3] = 4;
        count_ones[0x0C4] = 3;
        count_ones[0x0C5] = 4;
        count_ones[0x0C6] = 4;
        count_ones[0x0C7] = 5;
        count_ones[0x0C8] = 3;
        count_ones[0x0C9] = 4;
        count_ones[0x0CA] = 4;
        count_ones[0x0CB] = 5;
        count_ones[0x0CC] = 4;
        count_ones[0x0CD] = 5;
        count_ones[0x0CE] = 5;
        count_ones[0x0CF] = 6;
        count_ones[0x0D0] = 3;
        count_ones[0x0D1] = 4;
        count_ones[0x0D2] = 4;
        count_ones[0x0D3] = 5;
        count_ones[0x0D4] = 4;
        count_ones[0x0D5] = 5;
        count_ones[0x0D6] = 5;
        count_ones[0x0D7] = 6;
        count_ones[0x0D8] = 4;
        count_ones[0x0D9] = 5;
        count_ones[0x0DA] = 5;
        count_ones[0x0DB] = 6;
        count_ones[0x0DC] = 5;
        count_ones[0x0DD] = 6;
        count_ones[0x0DE] = 6;
        count_ones[0x0DF] = 7;
        count_ones[0x0E0] = 3;
        count_ones[0x0E1] = 4;
        count_ones[0x0E2] = 4;
        count_ones[0x0E3] = 5;
        count_ones[0x0E4] = 4;
        count_ones[0x0E5] = 5;
        count_ones[0x0E6] = 5;
        count_ones[0x0E7] = 6;
        count_ones[0x0E8] = 4;
        count_ones[0x0E9] = 5;
        // 0x0EA counts 5, the same five bits used in the candidate example inside SnapCount.
        count_ones[0x0EA] = 5;
        count_ones[0x0EB] = 6;
        count_ones[0x0EC] = 5;
        count_ones[0x0ED] = 6;
        count_ones[0x0EE] = 6;
        count_ones[0x0EF] = 7;
        count_ones[0x0F0] = 4;
        count_ones[0x0F1] = 5;
        count_ones[0x0F2] = 5;
        count_ones[0x0F3] = 6;
        count_ones[0x0F4] = 5;
        count_ones[0x0F5] = 6;
        count_ones[0x0F6] = 6;
        count_ones[0x0F7] = 7;
        count_ones[0x0F8] = 5;
        count_ones[0x0F9] = 6;
        count_ones[0x0FA] = 6;
        count_ones[0x0FB] = 7;
        count_ones[0x0FC] = 6;
        count_ones[0x0FD] = 7;
        count_ones[0x0FE] = 7;
        // 0x0FF counts 8: every bit except bit 8.
        count_ones[0x0FF] = 8;
        // 0x100 counts 1; from here on each entry is one more than the entry at its index minus
        // 0x100.
        count_ones[0x100] = 1;
        count_ones[0x101] = 2;
        count_ones[0x102] = 2;
        count_ones[0x103] = 3;
        count_ones[0x104] = 2;
        count_ones[0x105] = 3;
        count_ones[0x106] = 3;
        count_ones[0x107] = 4;
        count_ones[0x108] = 2;
        count_ones[0x109] = 3;
        count_ones[0x10A] = 3;
        count_ones[0x10B] = 4;
        count_ones[0x10C] = 3;
        count_ones[0x10D] = 4;
        count_ones[0x10E] = 4;
        count_ones[0x10F] = 5;
        count_ones[0x110] = 2;
        count_ones[0x111] = 3;
        count_ones[0x112] = 3;
        count_ones[0x113] = 4;
        count_ones[0x114] = 3;
        count_ones[0x115] = 4;
        count_ones[0x116] = 4;
        count_ones[0x117] = 5;
        count_ones[0x118] = 3;
        count_ones[0x119] = 4;
        count_ones[0x11A] = 4;
        count_ones[0x11B] = 5;
        count_ones[0x11C] = 4;
        count_ones[0x11D] = 5;
        count_ones[0x11E] = 5;
        count_ones[0x11F] = 6;
        count_ones[0x120] = 2;
        count_ones[0x121] = 3;
        count_ones[0x122] = 3;
        count_ones[0x123] = 4;
        count_ones[0x124] = 3;
        count_ones[0x125] = 4;
        count_ones[0x126] = 4;
        count_ones[0x127] = 5;
        count_ones[0x128] = 3;
        count_ones[0x129] = 4;
        count_ones[0x12A] = 4;
        count_ones[0x12B] = 5;
        count_ones[0x12C] = 4;
        count_ones[0x12D] = 5;
        count_ones[0x12E] = 5;
        count_ones[0x12F] = 6;
        count_ones[0x130] = 3;
        count_ones[0x131] = 4;
        count_ones[0x132] = 4;
        count_ones[0x133] = 5;
        count_ones[0x134] = 4;
        count_ones[0x135] = 5;
        count_ones[0x136] = 5;
        count_ones[0x137] = 6;
        count_ones[0x138] = 4;
        count_ones[0x139] = 5;
        count_ones[0x13A] = 5;
        count_ones[0x13B] = 6;
        count_ones[0x13C] = 5;
        count_ones[0x13D] = 6;
        count_ones[0x13E] = 6;
        count_ones[0x13F] = 7;
        count_ones[0x140] = 2;
        count_ones[0x141] = 3;
        count_ones[0x142] = 3;
        count_ones[0x143] = 4;
        count_ones[0x144] = 3;
        count_ones[0x145] = 4;
        count_ones[0x146] = 4;
        count_ones[0x147] = 5;
        count_ones[0x148] = 3;
        count_ones[0x149] = 4;
        count_ones[0x14A] = 4;
        count_ones[0x14B] = 5;
        count_ones[0x14C] = 4;
        count_ones[0x14D] = 5;
        count_ones[0x14E] = 5;
        count_ones[0x14F] = 6;
        count_ones[0x150] = 3;
        count_ones[0x151] = 4;
        count_ones[0x152] = 4;
        count_ones[0x153] = 5;
        count_ones[0x154] = 4;
        count_ones[0x155] = 5;
        count_ones[0x156] = 5;
        count_ones[0x157] = 6;
        count_ones[0x158] = 4;
        count_ones[0x159] = 5;
        count_ones[0x15A] = 5;
        count_ones[0x15B] = 6;
        count_ones[0x15C] = 5;
        count_ones[0x15D] = 6;
        count_ones[0x15E] = 6;
        count_ones[0x15F] = 7;
        count_ones[0x160] = 3;
        count_ones[0x161] = 4;
        count_ones[0x162] = 4;
        count_ones[0x163] = 5;
        count_ones[0x164] = 4;
        count_ones[0x165] = 5;
        count_ones[0x166] = 5;
        count_ones[0x167] = 6;
        count_ones[0x168] = 4;
        count_ones[0x169] = 5;
        count_ones[0x16A] = 5;
        count_ones[0x16B] = 6;
        count_ones[0x16C] = 5;
        count_ones[0x16D] = 6;
        count_ones[0x16E] = 6;
        count_ones[0x16F] = 7;
        count_ones[0x170] = 4;
        count_ones[0x171] = 5;
        count_ones[0x172] = 5;
        count_ones[0x173] = 6;
        count_ones[0x174] = 5;
        count_ones[0x175] = 6;
        count_ones[0x176] = 6;
        count_ones[0x177] = 7;
        count_ones[0x178] = 5;
        count_ones[0x179] = 6;
        count_ones[0x17A] = 6;
        count_ones[0x17B] = 7;
        count_ones[0x17C] = 6;
        count_ones[0x17D] = 7;
        count_ones[0x17E] = 7;
        // 0x17F counts 8: bit 8 plus the seven bits 0 to 6.
        count_ones[0x17F] = 8;
        count_ones[0x180] = 2;
        count_ones[0x181] = 3;
        count_ones[0x182] = 3;
        count_ones[0x183] = 4;
        count_ones[0x184] = 3;
        count_ones[0x185] = 4;
        count_ones[0x186] = 4;
        count_ones[0x187] = 5;
        count_ones[0x188] = 3;
        count_ones[0x189] = 4;
        count_ones[0x18A] = 4;
        count_ones[0x18B] = 5;
        count_ones[0x18C] = 4;
        count_ones[0x18D] = 5;
        count_ones[0x18E] = 5;
        count_ones[0x18F] = 6;
        count_ones[0x190] = 3;
        count_ones[0x191] = 4;
        count_ones[0x192] = 4;
        count_ones[0x193] = 5;
        count_ones[0x194] = 4;
        count_ones[0x195] = 5;
        count_ones[0x196] = 5;
        count_ones[0x197] = 6;
        count_ones[0x198] = 4;
        count_ones[0x199] = 5;
        count_ones[0x19A] = 5;
        count_ones[0x19B] = 6;
        count_ones[0x19C] = 5;
        count_ones[0x19D] = 6;
        count_ones[0x19E] = 6;
        count_ones[0x19F] = 7;
        count_ones[0x1A0] = 3;
        count_ones[0x1A1] = 4;
        count_ones[0x1A2] = 4;
        count_ones[0x1A3] = 5;
        count_ones[0x1A4] = 4;
        count_ones[0x1A5] = 5;
        count_ones[0x1A6] = 5;
        count_ones[0x1A7] = 6;
        count_ones[0x1A8] = 4;
        count_ones[0x1A9] = 5;
        count_ones[0x1AA] = 5;
        count_ones[0x1AB] = 6;
        count_ones[0x1AC] = 5;
        count_ones[0x1AD] = 6;
        count_ones[0x1AE] = 6;
        count_ones[0x1AF] = 7;
        count_ones[0x1B0] = 4;
        count_ones[0x1B1] = 5;
        count_ones[0x1B2] = 5;
        count_ones[0x1B3] = 6;
        count_ones[0x1B4] = 5;
        count_ones[0x1B5] = 6;
        count_ones[0x1B6] = 6;
        count_ones[0x1B7] = 7;
        count_ones[0x1B8] = 5;
        count_ones[0x1B9] = 6;
        count_ones[0x1BA] = 6;
        count_ones[0x1BB] = 7;
        count_ones[0x1BC] = 6;
        count_ones[0x1BD] = 7;
        count_ones[0x1BE] = 7;
        count_ones[0x1BF] = 8;
        count_ones[0x1C0] = 3;
        count_ones[0x1C1] = 4;
        count_ones[0x1C2] = 4;
        count_ones[0x1C3] = 5;
        count_ones[0x1C4] = 4;
        count_ones[0x1C5] = 5;
        count_ones[0x1C6] = 5;
        count_ones[0x1C7] = 6;
        count_ones[0x1C8] = 4;
        count_ones[0x1C9] = 5;
        count_ones[0x1CA] = 5;
        count_ones[0x1CB] = 6;
        count_ones[0x1CC] = 5;
        count_ones[0x1CD] = 6;
        count_ones[0x1CE] = 6;
        count_ones[0x1CF] = 7;
        count_ones[0x1D0] = 4;
        count_ones[0x1D1] = 5;
        count_ones[0x1D2] = 5;
        count_ones[0x1D3] = 6;
        count_ones[0x1D4] = 5;
        count_ones[0x1D5] = 6;
        count_ones[0x1D6] = 6;
        count_ones[0x1D7] = 7;
        count_ones[0x1D8] = 5;
        count_ones[0x1D9] = 6;
        count_ones[0x1DA] = 6;
        count_ones[0x1DB] = 7;
        count_ones[0x1DC] = 6;
        count_ones[0x1DD] = 7;
        count_ones[0x1DE] = 7;
        count_ones[0x1DF] = 8;
        count_ones[0x1E0] = 4;
        count_ones[0x1E1] = 5;
        count_ones[0x1E2] = 5;
        count_ones[0x1E3] = 6;
        count_ones[0x1E4] = 5;
        count_ones[0x1E5] = 6;
        count_ones[0x1E6] = 6;
        count_ones[0x1E7] = 7;
        count_ones[0x1E8] = 5;
        count_ones[0x1E9] = 6;
        count_ones[0x1EA] = 6;
        count_ones[0x1EB] = 7;
        count_ones[0x1EC] = 6;
        count_ones[0x1ED] = 7;
        count_ones[0x1EE] = 7;
        count_ones[0x1EF] = 8;
        count_ones[0x1F0] = 5;
        count_ones[0x1F1] = 6;
        count_ones[0x1F2] = 6;
        count_ones[0x1F3] = 7;
        count_ones[0x1F4] = 6;
        count_ones[0x1F5] = 7;
        count_ones[0x1F6] = 7;
        count_ones[0x1F7] = 8;
        count_ones[0x1F8] = 6;
        count_ones[0x1F9] = 7;
        count_ones[0x1FA] = 7;
        count_ones[0x1FB] = 8;
        count_ones[0x1FC] = 7;
        count_ones[0x1FD] = 8;
        count_ones[0x1FE] = 8;
        // 0x1FF, all nine bits, counts 9, the most any cell can have; SnapCount starts best at 10
        // so that the first scanned cell always sets it.
        count_ones[0x1FF] = 9;
    }

    /**
     * Lowest set bit of every nine-bit mask, kept as a mask, with 0 for the empty mask. Its values
     * reach 128 and 256, beyond a byte's range of -128 to 127, so this table is short where the
     * others are byte. SnapCount uses it to take the lowest untried candidate and to walk the open
     * positions of a house one bit at a time.
     */
    static public short first_one[];
    static {
        first_one = new short[1 << TDIGITS];
        // The empty mask gives 0, which SnapCount reads as no candidate left and answers by
        // backtracking.
        first_one[0x000] =   0;
        first_one[0x001] =   1;
        first_one[0x002] =   2;
        // Every odd mask has bit 0 set and so gives 1, which is why every second entry below is 1.
        first_one[0x003] =   1;
        first_one[0x004] =   4;
        first_one[0x005] =   1;
        first_one[0x006] =   2;
        first_one[0x007] =   1;
        // 0x008 gives itself, as every power of two does; each multiple of 8 that is not a
        // multiple of 16 also gives 8.
        first_one[0x008] =   8;
        first_one[0x009] =   1;
        first_one[0x00A] =   2;
        first_one[0x00B] =   1;
        first_one[0x00C] =   4;
        first_one[0x00D] =   1;
        first_one[0x00E] =   2;
        first_one[0x00F] =   1;
        // 0x010 gives 16, and every multiple of 16 that is not a multiple of 32 gives 16 as well.
        first_one[0x010] =  16;
        first_one[0x011] =   1;
        first_one[0x012] =   2;
        first_one[0x013] =   1;
        first_one[0x014] =   4;
        first_one[0x015] =   1;
        first_one[0x016] =   2;
        first_one[0x017] =   1;
        first_one[0x018] =   8;
        first_one[0x019] =   1;
        first_one[0x01A] =   2;
        first_one[0x01B] =   1;
        first_one[0x01C] =   4;
        first_one[0x01D] =   1;
        first_one[0x01E] =   2;
        first_one[0x01F] =   1;
        // 0x020 gives 32; 0x060 and 0x0A0 further on give 32 too, since bit 5 is their lowest bit.
        first_one[0x020] =  32;
        first_one[0x021] =   1;
        first_one[0x022] =   2;
        first_one[0x023] =   1;
        first_one[0x024] =   4;
        first_one[0x025] =   1;
        first_one[0x026] =   2;
        first_one[0x027] =   1;
        first_one[0x028] =   8;
        first_one[0x029] =   1;
        first_one[0x02A] =   2;
        first_one[0x02B] =   1;
        first_one[0x02C] =   4;
        first_one[0x02D] =   1;
        first_one[0x02E] =   2;
        first_one[0x02F] =   1;
        first_one[0x030] =  16;
        first_one[0x031] =   1;
        first_one[0x032] =   2;
        first_one[0x033] =   1;
        first_one[0x034] =   4;
        first_one[0x035] =   1;
        first_one[0x036] =   2;
        first_one[0x037] =   1;
        first_one[0x038] =   8;
        first_one[0x039] =   1;
        first_one[0x03A] =   2;
        first_one[0x03B] =   1;
        first_one[0x03C] =   4;
        first_one[0x03D] =   1;
        first_one[0x03E] =   2;
        first_one[0x03F] =   1;
        // 0x040 gives 64; during a house walk this means the open cell at position 6 is visited
        // next.
        first_one[0x040] =  64;
        first_one[0x041] =   1;
        first_one[0x042] =   2;
        first_one[0x043] =   1;
        first_one[0x044] =   4;
        first_one[0x045] =   1;
        first_one[0x046] =   2;
        first_one[0x047] =   1;
        first_one[0x048] =   8;
        first_one[0x049] =   1;
        first_one[0x04A] =   2;
        first_one[0x04B] =   1;
        first_one[0x04C] =   4;
        first_one[0x04D] =   1;
        first_one[0x04E] =   2;
        first_one[0x04F] =   1;
        first_one[0x050] =  16;
        first_one[0x051] =   1;
        first_one[0x052] =   2;
        first_one[0x053] =   1;
        first_one[0x054] =   4;
        first_one[0x055] =   1;
        first_one[0x056] =   2;
        first_one[0x057] =   1;
        first_one[0x058] =   8;
        first_one[0x059] =   1;
        first_one[0x05A] =   2;
        first_one[0x05B] =   1;
        first_one[0x05C] =   4;
        first_one[0x05D] =   1;
        first_one[0x05E] =   2;
        first_one[0x05F] =   1;
        first_one[0x060] =  32;
        first_one[0x061] =   1;
        first_one[0x062] =   2;
        first_one[0x063] =   1;
        first_one[0x064] =   4;
        first_one[0x065] =   1;
        first_one[0x066] =   2;
        first_one[0x067] =   1;
        first_one[0x068] =   8;
        first_one[0x069] =   1;
        first_one[0x06A] =   2;
        first_one[0x06B] =   1;
        first_one[0x06C] =   4;
        first_one[0x06D] =   1;
        first_one[0x06E] =   2;
        first_one[0x06F] =   1;
        first_one[0x070] =  16;
        first_one[0x071] =   1;
        first_one[0x072] =   2;
        first_one[0x073] =   1;
        first_one[0x074] =   4;
        first_one[0x075] =   1;
        first_one[0x076] =   2;
        first_one[0x077] =   1;
        first_one[0x078] =   8;
        first_one[0x079] =   1;
        first_one[0x07A] =   2;
        first_one[0x07B] =   1;
        first_one[0x07C] =   4;
        first_one[0x07D] =   1;
        first_one[0x07E] =   2;
        first_one[0x07F] =   1;
        // 0x080 gives 128; a cell whose only untried candidate is bit 7 takes digit 7 through
        // mask_digit and prints as '8'.
        first_one[0x080] = 128;
        first_one[0x081] =   1;
        first_one[0x082] =   2;
        first_one[0x083] =   1;
        first_one[0x084] =   4;
        first_one[0x085] =   1;
        first_one[0x086] =   2;
        first_one[0x087] =   1;
        first_one[0x088] =   8;
        first_one[0x089] =   1;
        first_one[0x08A] =   2;
        first_one[0x08B] =   1;
        first_one[0x08C] =   4;
        first_one[0x08D] =   1;
        first_one[0x08E] =   2;
        first_one[0x08F] =   1;
        first_one[0x090] =  16;
        first_one[0x091] =   1;
        first_one[0x092] =   2;
        first_one[0x093] =   1;
        first_one[0x094] =   4;
        first_one[0x095] =   1;
        first_one[0x096] =   2;
        first_one[0x097] =   1;
        first_one[0x098] =   8;
        first_one[0x099] =   1;
        first_one[0x09A] =   2;
        first_one[0x09B] =   1;
        first_one[0x09C] =   4;
        first_one[0x09D] =   1;
        first_one[0x09E] =   2;
        first_one[0x09F] =   1;
        first_one[0x0A0] =  32;
        first_one[0x0A1] =   1;
        first_one[0x0A2] =   2;
        first_one[0x0A3] =   1;
        first_one[0x0A4] =   4;
        first_one[0x0A5] =   1;
        first_one[0x0A6] =   2;
        first_one[0x0A7] =   1;
        first_one[0x0A8] =   8;
        first_one[0x0A9] =   1;
        first_one[0x0AA] =   2;
        first_one[0x0AB] =   1;
        first_one[0x0AC] =   4;
        first_one[0x0AD] =   1;
        first_one[0x0AE] =   2;
        first_one[0x0AF] =   1;
        first_one[0x0B0] =  16;
        first_one[0x0B1] =   1;
        first_one[0x0B2] =   2;
        first_one[0x0B3] =   1;
        first_one[0x0B4] =   4;
        first_one[0x0B5] =   1;
        first_one[0x0B6] =   2;
        first_one[0x0B7] =   1;
        first_one[0x0B8] =   8;
        first_one[0x0B9] =   1;
        first_one[0x0BA] =   2;
        first_one[0x0BB] =   1;
        first_one[0x0BC] =   4;
        first_one[0x0BD] =   1;
        first_one[0x0BE] =   2;
        first_one[0x0BF] =   1;
        // 0x0C0, bits 6 and 7, gives 64, the lower of its two bits.
        first_one[0x0C0] =  64;
        first_one[0x0C1] =   1;
        first_one[0x0C2] =   2;
        first_one[0x0C3] =   1;
        first_one[0x0C4] =   4;
        first_one[0x0C5] =   1;
        first_one[0x0C6] =   2;
        first_one[0x0C7] =   1;
        first_one[0x0C8] =   8;
        first_one[0x0C9] =   1;
        first_one[0x0CA] =   2;
        first_one[0x0CB] =   1;
        first_one[0x0CC] =   4;
        first_one[0x0CD] =   1;
        first_one[0x0CE] =   2;
        first_one[0x0CF] =   1;
        first_one[0x0D0] =  16;
        first_one[0x0D1] =   1;
        first_one[0x0D2] =   2;
        first_one[0x0D3] =   1;
        first_one[0x0D4] =   4;
        first_one[0x0D5] =   1;
        first_one[0x0D6] =   2;
        first_one[0x0D7] =   1;
        first_one[0x0D8] =   8;
        first_one[0x0D9] =   1;
        first_one[0x0DA] =   2;
        first_one[0x0DB] =   1;
        first_one[0x0DC] =   4;
        first_one[0x0DD] =   1;
        first_one[0x0DE] =   2;
        first_one[0x0DF] =   1;
        first_one[0x0E0] =  32;
        first_one[0x0E1] =   1;
        first_one[0x0E2] =   2;
        first_one[0x0E3] =   1;
        first_one[0x0E4] =   4;
        first_one[0x0E5] =   1;
        first_one[0x0E6] =   2;
        first_one[0x0E7] =   1;
        first_one[0x0E8] =   8;
        first_one[0x0E9] =   1;
        // 0x0EA gives 0x002, the lowest of its five bits.
        first_one[0x0EA] =   2;
        first_one[0x0EB] =   1;
        first_one[0x0EC] =   4;
        first_one[0x0ED] =   1;
        first_one[0x0EE] =   2;
        first_one[0x0EF] =   1;
        first_one[0x0F0] =  16;
        first_one[0x0F1] =   1;
        first_one[0x0F2] =   2;
        first_one[0x0F3] =   1;
        first_one[0x0F4] =   4;
        first_one[0x0F5] =   1;
        first_one[0x0F6] =   2;
        first_one[0x0F7] =   1;
        first_one[0x0F8] =   8;
        first_one[0x0F9] =   1;
        first_one[0x0FA] =   2;
        first_one[0x0FB] =   1;
        first_one[0x0FC] =   4;
        first_one[0x0FD] =   1;
        first_one[0x0FE] =   2;
        first_one[0x0FF] =   1;
        // 0x100 gives 256, the largest value in the table; it is the only mask whose lowest set
        // bit is bit 8.
        first_one[0x100] = 256;
        first_one[0x101] =   1;
        first_one[0x102] =   2;
        first_one[0x103] =   1;
        first_one[0x104] =   4;
        first_one[0x105] =   1;
        first_one[0x106] =   2;
        first_one[0x107] =   1;
        first_one[0x108] =   8;
        first_one[0x109] =   1;
        first_one[0x10A] =   2;
        first_one[0x10B] =   1;
        first_one[0x10C] =   4;
        first_one[0x10D] =   1;
        first_one[0x10E] =   2;
        first_one[0x10F] =   1;
        first_one[0x110] =  16;
        first_one[0x111] =   1;
        first_one[0x112] =   2;
        first_one[0x113] =   1;
        first_one[0x114] =   4;
        first_one[0x115] =   1;
        first_one[0x116] =   2;
        first_one[0x117] =   1;
        first_one[0x118] =   8;
        first_one[0x119] =   1;
        first_one[0x11A] =   2;
        first_one[0x11B] =   1;
        first_one[0x11C] =   4;
        first_one[0x11D] =   1;
        first_one[0x11E] =   2;
        first_one[0x11F] =   1;
        first_one[0x120] =  32;
        first_one[0x121] =   1;
        first_one[0x122] =   2;
        first_one[0x123] =   1;
        first_one[0x124] =   4;
        first_one[0x125] =   1;
        first_one[0x126] =   2;
        first_one[0x127] =   1;
        first_one[0x128] =   8;
        first_one[0x129] =   1;
        first_one[0x12A] =   2;
        first_one[0x12B] =   1;
        first_one[0x12C] =   4;
        first_one[0x12D] =   1;
        first_one[0x12E] =   2;
        first_one[0x12F] =   1;
        first_one[0x130] =  16;
        first_one[0x131] =   1;
        first_one[0x132] =   2;
        first_one[0x133] =   1;
        first_one[0x134] =   4;
        first_one[0x135] =   1;
        first_one[0x136] =   2;
        first_one[0x137] =   1;
        first_one[0x138] =   8;
        first_one[0x139] =   1;
        first_one[0x13A] =   2;
        first_one[0x13B] =   1;
        first_one[0x13C] =   4;
        first_one[0x13D] =   1;
        first_one[0x13E] =   2;
        first_one[0x13F] =   1;
        first_one[0x140] =  64;
        first_one[0x141] =   1;
        first_one[0x142] =   2;
        first_one[0x143] =   1;
        first_one[0x144] =   4;
        first_one[0x145] =   1;
        first_one[0x146] =   2;
        first_one[0x147] =   1;
        first_one[0x148] =   8;
        first_one[0x149] =   1;
        first_one[0x14A] =   2;
        first_one[0x14B] =   1;
        first_one[0x14C] =   4;
        first_one[0x14D] =   1;
        first_one[0x14E] =   2;
        first_one[0x14F] =   1;
        first_one[0x150] =  16;
        first_one[0x151] =   1;
        first_one[0x152] =   2;
        first_one[0x153] =   1;
        first_one[0x154] =   4;
        first_one[0x155] =   1;
        first_one[0x156] =   2;
        first_one[0x157] =   1;
        first_one[0x158] =   8;
        first_one[0x159] =   1;
        first_one[0x15A] =   2;
        first_one[0x15B] =   1;
        first_one[0x15C] =   4;
        first_one[0x15D] =   1;
        first_one[0x15E] =   2;
        first_one[0x15F] =   1;
        first_one[0x160] =  32;
        first_one[0x161] =   1;
        first_one[0x162] =   2;
        first_one[0x163] =   1;
        first_one[0x164] =   4;
        first_one[0x165] =   1;
        first_one[0x166] =   2;
        first_one[0x167] =   1;
        first_one[0x168] =   8;
        first_one[0x169] =   1;
        first_one[0x16A] =   2;
        first_one[0x16B] =   1;
        first_one[0x16C] =   4;
        first_one[0x16D] =   1;
        first_one[0x16E] =   2;
        first_one[0x16F] =   1;
        first_one[0x170] =  16;
        first_one[0x171] =   1;
        first_one[0x172] =   2;
        first_one[0x173] =   1;
        first_one[0x174] =   4;
        first_one[0x175] =   1;
        first_one[0x176] =   2;
        first_one[0x177] =   1;
        first_one[0x178] =   8;
        first_one[0x179] =   1;
        first_one[0x17A] =   2;
        first_one[0x17B] =   1;
        first_one[0x17C] =   4;
        first_one[0x17D] =   1;
        first_one[0x17E] =   2;
        first_one[0x17F] =   1;
        // 0x180, bits 7 and 8, gives 128, so the digit of bit 7 is tried before that of bit 8.
        first_one[0x180] = 128;
        first_one[0x181] =   1;
        first_one[0x182] =   2;
        first_one[0x183] =   1;
        first_one[0x184] =   4;
        first_one[0x185] =   1;
        first_one[0x186] =   2;
        first_one[0x187] =   1;
        first_one[0x188] =   8;
        first_one[0x189] =   1;
        first_one[0x18A] =   2;
        first_one[0x18B] =   1;
        first_one[0x18C] =   4;
        first_one[0x18D] =   1;
        first_one[0x18E] =   2;
        first_one[0x18F] =   1;
        first_one[0x190] =  16;
        first_one[0x191] =   1;
        first_one[0x192] =   2;
        first_one[0x193] =   1;
        first_one[0x194] =   4;
        first_one[0x195] =   1;
        first_one[0x196] =   2;
        first_one[0x197] =   1;
        first_one[0x198] =   8;
        first_one[0x199] =   1;
        first_one[0x19A] =   2;
        first_one[0x19B] =   1;
        first_one[0x19C] =   4;
        first_one[0x19D] =   1;
        first_one[0x19E] =   2;
        first_one[0x19F] =   1;
        first_one[0x1A0] =  32;
        first_one[0x1A1] =   1;
        first_one[0x1A2] =   2;
        first_one[0x1A3] =   1;
        first_one[0x1A4] =   4;
        first_one[0x1A5] =   1;
        first_one[0x1A6] =   2;
        first_one[0x1A7] =   1;
        first_one[0x1A8] =   8;
        first_one[0x1A9] =   1;
        first_one[0x1AA] =   2;
        first_one[0x1AB] =   1;
        first_one[0x1AC] =   4;
        first_one[0x1AD] =   1;
        first_one[0x1AE] =   2;
        first_one[0x1AF] =   1;
        first_one[0x1B0] =  16;
        first_one[0x1B1] =   1;
        first_one[0x1B2] =   2;
        first_one[0x1B3] =   1;
        first_one[0x1B4] =   4;
        first_one[0x1B5] =   1;
        first_one[0x1B6] =   2;
        first_one[0x1B7] =   1;
        first_one[0x1B8] =   8;
        first_one[0x1B9] =   1;
        first_one[0x1BA] =   2;
        first_one[0x1BB] =   1;
        first_one[0x1BC] =   4;
        first_one[0x1BD] =   1;
        first_one[0x1BE] =   2;
        first_one[0x1BF] =   1;
        first_one[0x1C0] =  64;
        first_one[0x1C1] =   1;
        first_one[0x1C2] =   2;
        first_one[0x1C3] =   1;
        first_one[0x1C4] =   4;
        first_one[0x1C5] =   1;
        first_one[0x1C6] =   2;
        first_one[0x1C7] =   1;
        first_one[0x1C8] =   8;
        first_one[0x1C9] =   1;
        first_one[0x1CA] =   2;
        first_one[0x1CB] =   1;
        first_one[0x1CC] =   4;
        first_one[0x1CD] =   1;
        first_one[0x1CE] =   2;
        first_one[0x1CF] =   1;
        first_one[0x1D0] =  16;
        first_one[0x1D1] =   1;
        first_one[0x1D2] =   2;
        first_one[0x1D3] =   1;
        first_one[0x1D4] =   4;
        first_one[0x1D5] =   1;
        first_one[0x1D6] =   2;
        first_one[0x1D7] =   1;
        first_one[0x1D8] =   8;
        first_one[0x1D9] =   1;
        first_one[0x1DA] =   2;
        first_one[0x1DB] =   1;
        first_one[0x1DC] =   4;
        first_one[0x1DD] =   1;
        first_one[0x1DE] =   2;
        first_one[0x1DF] =   1;
        first_one[0x1E0] =  32;
        first_one[0x1E1] =   1;
        first_one[0x1E2] =   2;
        first_one[0x1E3] =   1;
        first_one[0x1E4] =   4;
        first_one[0x1E5] =   1;
        first_one[0x1E6] =   2;
        first_one[0x1E7] =   1;
        first_one[0x1E8] =   8;
        first_one[0x1E9] =   1;
        first_one[0x1EA] =   2;
        first_one[0x1EB] =   1;
        first_one[0x1EC] =   4;
        first_one[0x1ED] =   1;
        first_one[0x1EE] =   2;
        first_one[0x1EF] =   1;
        first_one[0x1F0] =  16;
        first_one[0x1F1] =   1;
        first_one[0x1F2] =   2;
        first_one[0x1F3] =   1;
        first_one[0x1F4] =   4;
        first_one[0x1F5] =   1;
        first_one[0x1F6] =   2;
        first_one[0x1F7] =   1;
        first_one[0x1F8] =   8;
        first_one[0x1F9] =   1;
        first_one[0x1FA] =   2;
        first_one[0x1FB] =   1;
        first_one[0x1FC] =   4;
        first_one[0x1FD] =   1;
        first_one[0x1FE] =   2;
        // 0x1FF, every bit set, gives 1 because bit 0 is its lowest.
        first_one[0x1FF] =   1;
    }


 /*
 **	Neighbors Table
 */

    static public byte[][] neighbors;
    static {
        // For each cell, the 20 other cells that share its row, column or block: 8 from the
        // column, 8 from the row and 4 more from the block. Slots 0 to 7 hold the rest of the
        // column top to bottom, slots 8 to 15 the rest of the row left to right, and slots 16 to
        // 19 the block cells in neither line, in cell order. A slot not assigned below keeps
        // Java's default 0, and in each such case cell 0 is the neighbour that belongs there.
        neighbors = new byte[81][];
        // Cell 0, the top left corner: column 0 gives 9 to 72 in steps of 9, row 0 gives 1 to 8,
        // and the block adds 10, 11, 19 and 20. A cell never lists itself, so every slot here is
        // assigned.
        neighbors[0] = new byte[20];
        neighbors[0][ 0] =  9;        neighbors[0][ 1] = 18;
        neighbors[0][ 2] = 27;        neighbors[0][ 3] = 36;
        neighbors[0][ 4] = 45;        neighbors[0][ 5] = 54;
        neighbors[0][ 6] = 63;        neighbors[0][ 7] = 72;
        neighbors[0][ 8] =  1;        neighbors[0][ 9] =  2;
        neighbors[0][10] =  3;        neighbors[0][11] =  4;
        neighbors[0][12] =  5;        neighbors[0][13] =  6;
        neighbors[0][14] =  7;        neighbors[0][15] =  8;
        neighbors[0][16] = 10;        neighbors[0][17] = 11;
        neighbors[0][18] = 19;        neighbors[0][19] = 20;

        // Cell 1: slot 8 is not assigned, so it holds the default 0, cell 0, the first cell of row
        // 0; the block adds 9, 11, 18 and 20.
        neighbors[1] = new byte[20];
        neighbors[1][ 0] = 10;        neighbors[1][ 1] = 19;
        neighbors[1][ 2] = 28;        neighbors[1][ 3] = 37;
        neighbors[1][ 4] = 46;        neighbors[1][ 5] = 55;
        neighbors[1][ 6] = 64;        neighbors[1][ 7] = 73;
        neighbors[1][ 9] =  2;        neighbors[1][10] =  3;
        neighbors[1][11] =  4;        neighbors[1][12] =  5;
        neighbors[1][13] =  6;        neighbors[1][14] =  7;
        neighbors[1][15] =  8;        neighbors[1][16] =  9;
        neighbors[1][17] = 11;        neighbors[1][18] = 18;
        neighbors[1][19] = 20;

        // Cell 2: slot 8 again holds the default cell 0, and the block slots list 9, 10, 18 and
        // 19, the block 0 cells outside row 0 and column 2.
        neighbors[2] = new byte[20];
        neighbors[2][ 0] = 11;        neighbors[2][ 1] = 20;
        neighbors[2][ 2] = 29;        neighbors[2][ 3] = 38;
        neighbors[2][ 4] = 47;        neighbors[2][ 5] = 56;
        neighbors[2][ 6] = 65;        neighbors[2][ 7] = 74;
        neighbors[2][ 9] =  1;        neighbors[2][10] =  3;
        neighbors[2][11] =  4;        neighbors[2][12] =  5;
        neighbors[2][13] =  6;        neighbors[2][14] =  7;
        neighbors[2][15] =  8;        neighbors[2][16] =  9;
        neighbors[2][17] = 10;        neighbors[2][18] = 18;
        neighbors[2][19] = 19;

        // Cell 3 lies in block 1, so cell 0 appears only in its row and again fills slot 8 by
        // default; the block adds 13, 14, 22 and 23.
        neighbors[3] = new byte[20];
        neighbors[3][ 0] = 12;        neighbors[3][ 1] = 21;
        neighbors[3][ 2] = 30;        neighbors[3][ 3] = 39;
        neighbors[3][ 4] = 48;        neighbors[3][ 5] = 57;
        neighbors[3][ 6] = 66;        neighbors[3][ 7] = 75;
        neighbors[3][ 9] =  1;        neighbors[3][10] =  2;
        neighbors[3][11] =  4;        neighbors[3][12] =  5;
        neighbors[3][13] =  6;        neighbors[3][14] =  7;
        neighbors[3][15] =  8;        neighbors[3][16] = 13;
        neighbors[3][17] = 14;        neighbors[3][18] = 22;
        neighbors[3][19] = 23;

        neighbors[4] = new byte[20];
        neighbors[4][ 0] = 13;        neighbors[4][ 1] = 22;
        neighbors[4][ 2] = 31;        neighbors[4][ 3] = 40;
        neighbors[4][ 4] = 49;        neighbors[4][ 5] = 58;
        neighbors[4][ 6] = 67;        neighbors[4][ 7] = 76;
        neighbors[4][ 9] =  1;        neighbors[4][10] =  2;
        neighbors[4][11] =  3;        neighbors[4][12] =  5;
        neighbors[4][13] =  6;        neighbors[4][14] =  7;
        neighbors[4][15] =  8;        neighbors[4][16] = 12;
        neighbors[4][17] = 14;        neighbors[4][18] = 21;
        neighbors[4][19] = 23;

        neighbors[5] = new byte[20];
        neighbors[5][ 0] = 14;        neighbors[5][ 1] = 23;
        neighbors[5][ 2] = 32;        neighbors[5][ 3] = 41;
        neighbors[5][ 4] = 50;        neighbors[5][ 5] = 59;
        neighbors[5][ 6] = 68;        neighbors[5][ 7] = 77;
        neighbors[5][ 9] =  1;        neighbors[5][10] =  2;
        neighbors[5][11] =  3;        neighbors[5][12] =  4;
        neighbors[5][13] =  6;        neighbors[5][14] =  7;
        neighbors[5][15] =  8;        neighbors[5][16] = 12;
        neighbors[5][17] = 13;        neighbors[5][18] = 21;
        neighbors[5][19] = 22;

        neighbors[6] = new byte[20];
        neighbors[6][ 0] = 15;        neighbors[6][ 1] = 24;
        neighbors[6][ 2] = 33;        neighbors[6][ 3] = 42;
        neighbors[6][ 4] = 51;        neighbors[6][ 5] = 60;
        neighbors[6][ 6] = 69;        neighbors[6][ 7] = 78;
        neighbors[6][ 9] =  1;        neighbors[6][10] =  2;
        neighbors[6][11] =  3;        neighbors[6][12] =  4;
        neighbors[6][13] =  5;        neighbors[6][14] =  7;
        neighbors[6][15] =  8;        neighbors[6][16] = 16;
        neighbors[6][17] = 17;        neighbors[6][18] = 25;
        neighbors[6][19] = 26;

        neighbors[7] = new byte[20];
        neighbors[7][ 0] = 16;        neighbors[7][ 1] = 25;
        neighbors[7][ 2] = 34;        neighbors[7][ 3] = 43;
        neighbors[7][ 4] = 52;        neighbors[7][ 5] = 61;
        neighbors[7][ 6] = 70;        neighbors[7][ 7] = 79;
        neighbors[7][ 9] =  1;        neighbors[7][10] =  2;
        neighbors[7][11] =  3;        neighbors[7][12] =  4;
        neighbors[7][13] =  5;        neighbors[7][14] =  6;
        neighbors[7][15] =  8;        neighbors[7][16] = 15;
        neighbors[7][17] = 17;        neighbors[7][18] = 24;
        neighbors[7][19] = 26;

        neighbors[8] = new byte[20];
        neighbors[8][ 0] = 17;        neighbors[8][ 1] = 26;
        neighbors[8][ 2] = 35;        neighbors[8][ 3] = 44;
        neighbors[8][ 4] = 53;        neighbors[8][ 5] = 62;
        neighbors[8][ 6] = 71;        neighbors[8][ 7] = 80;
        neighbors[8][ 9] =  1;        neighbors[8][10] =  2;
        neighbors[8][11] =  3;        neighbors[8][12] =  4;
        neighbors[8][13] =  5;        neighbors[8][14] =  6;
        neighbors[8][15] =  7;        neighbors[8][16] = 15;
        neighbors[8][17] = 16;        neighbors[8][18] = 24;
        neighbors[8][19] = 25;

        // Cell 9, row 1, column 0: slot 0 is not assigned and holds cell 0, the top of column 0;
        // the block slots are 1, 2, 19 and 20.
        neighbors[9] = new byte[20];
        neighbors[9][ 1] = 18;        neighbors[9][ 2] = 27;
        neighbors[9][ 3] = 36;        neighbors[9][ 4] = 45;
        neighbors[9][ 5] = 54;        neighbors[9][ 6] = 63;
        neighbors[9][ 7] = 72;        neighbors[9][ 8] = 10;
        neighbors[9][ 9] = 11;        neighbors[9][10] = 12;
        neighbors[9][11] = 13;        neighbors[9][12] = 14;
        neighbors[9][13] = 15;        neighbors[9][14] = 16;
        neighbors[9][15] = 17;        neighbors[9][16] =  1;
        neighbors[9][17] =  2;        neighbors[9][18] = 19;
        neighbors[9][19] = 20;

        // Cell 10: slot 16 stays 0, which is cell 0, the first block 0 cell outside row 1 and
        // column 1.
        neighbors[10] = new byte[20];
        neighbors[10][ 0] =  1;        neighbors[10][ 1] = 19;
        neighbors[10][ 2] = 28;        neighbors[10][ 3] = 37;
        neighbors[10][ 4] = 46;        neighbors[10][ 5] = 55;
        neighbors[10][ 6] = 64;        neighbors[10][ 7] = 73;
        neighbors[10][ 8] =  9;        neighbors[10][ 9] = 11;
        neighbors[10][10] = 12;        neighbors[10][11] = 13;
        neighbors[10][12] = 14;        neighbors[10][13] = 15;
        neighbors[10][14] = 16;        neighbors[10][15] = 17;
        neighbors[10][17] =  2;        neighbors[10][18] = 18;
        neighbors[10][19] = 20;

        neighbors[11] = new byte[20];
        neighbors[11][ 0] =  2;        neighbors[11][ 1] = 20;
        neighbors[11][ 2] = 29;        neighbors[11][ 3] = 38;
        neighbors[11][ 4] = 47;        neighbors[11][ 5] = 56;
        neighbors[11][ 6] = 65;        neighbors[11][ 7] = 74;
        neighbors[11][ 8] =  9;        neighbors[11][ 9] = 10;
        neighbors[11][10] = 12;        neighbors[11][11] = 13;
        neighbors[11][12] = 14;        neighbors[11][13] = 15;
        neighbors[11][14] = 16;        neighbors[11][15] = 17;
        neighbors[11][17] =  1;        neighbors[11][18] = 18;
        neighbors[11][19] = 19;

        neighbors[12] = new byte[20];
        neighbors[12][ 0] =  3;        neighbors[12][ 1] = 21;
        neighbors[12][ 2] = 30;        neighbors[12][ 3] = 39;
        neighbors[12][ 4] = 48;        neighbors[12][ 5] = 57;
        neighbors[12][ 6] = 66;        neighbors[12][ 7] = 75;
        neighbors[12][ 8] =  9;        neighbors[12][ 9] = 10;
        neighbors[12][10] = 11;        neighbors[12][11] = 13;
        neighbors[12][12] = 14;        neighbors[12][13] = 15;
        neighbors[12][14] = 16;        neighbors[12][15] = 17;
        neighbors[12][16] =  4;        neighbors[12][17] =  5;
        neighbors[12][18] = 22;        neighbors[12][19] = 23;

        neighbors[13] = new byte[20];
        neighbors[13][ 0] =  4;        neighbors[13][ 1] = 22;
        neighbors[13][ 2] = 31;        neighbors[13][ 3] = 40;
        neighbors[13][ 4] = 49;        neighbors[13][ 5] = 58;
        neighbors[13][ 6] = 67;        neighbors[13][ 7] = 76;
        neighbors[13][ 8] =  9;        neighbors[13][ 9] = 10;
        neighbors[13][10] = 11;        neighbors[13][11] = 12;
        neighbors[13][12] = 14;        neighbors[13][13] = 15;
        neighbors[13][14] = 16;        neighbors[13][15] = 17;
        neighbors[13][16] =  3;        neighbors[13][17] =  5;
        neighbors[13][18] = 21;        neighbors[13][19] = 23;

        neighbors[14] = new byte[20];
        neighbors[14][ 0] =  5;        neighbors[14][ 1] = 23;
        neighbors[14][ 2] = 32;        neighbors[14][ 3] = 41;
        neighbors[14][ 4] = 50;        neighbors[14][ 5] = 59;
        neighbors[14][ 6] = 68;        neighbors[14][ 7] = 77;
        neighbors[14][ 8] =  9;        neighbors[14][ 9] = 10;
        neighbors[14][10] = 11;        neighbors[14][11] = 12;
        neighbors[14][12] = 13;        neighbors[14][13] = 15;
        neighbors[14][14] = 16;        neighbors[14][15] = 17;
        neighbors[14][16] =  3;        neighbors[14][17] =  4;
        neighbors[14][18] = 21;        neighbors[14][19] = 22;

        neighbors[15] = new byte[20];
        neighbors[15][ 0] =  6;        neighbors[15][ 1] = 24;
        neighbors[15][ 2] = 33;        neighbors[15][ 3] = 42;
        neighbors[15][ 4] = 51;        neighbors[15][ 5] = 60;
        neighbors[15][ 6] = 69;        neighbors[15][ 7] = 78;
        neighbors[15][ 8] =  9;        neighbors[15][ 9] = 10;
        neighbors[15][10] = 11;        neighbors[15][11] = 12;
        neighbors[15][12] = 13;        neighbors[15][13] = 14;
        neighbors[15][14] = 16;        neighbors[15][15] = 17;
        neighbors[15][16] =  7;        neighbors[15][17] =  8;
        neighbors[15][18] = 25;        neighbors[15][19] = 26;

        neighbors[16] = new byte[20];
        neighbors[16][ 0] =  7;        neighbors[16][ 1] = 25;
        neighbors[16][ 2] = 34;        neighbors[16][ 3] = 43;
        neighbors[16][ 4] = 52;        neighbors[16][ 5] = 61;
        neighbors[16][ 6] = 70;        neighbors[16][ 7] = 79;
        neighbors[16][ 8] =  9;        neighbors[16][ 9] = 10;
        neighbors[16][10] = 11;        neighbors[16][11] = 12;
        neighbors[16][12] = 13;        neighbors[16][13] = 14;
        neighbors[16][14] = 15;        neighbors[16][15] = 17;
        neighbors[16][16] =  6;        neighbors[16][17] =  8;
        neighbors[16][18] = 24;        neighbors[16][19] = 26;

        neighbors[17] = new byte[20];
        neighbors[17][ 0] =  8;        neighbors[17][ 1] = 26;
        neighbors[17][ 2] = 35;        neighbors[17][ 3] = 44;
        neighbors[17][ 4] = 53;        neighbors[17][ 5] = 62;
        neighbors[17][ 6] = 71;        neighbors[17][ 7] = 80;
        neighbors[17][ 8] =  9;        neighbors[17][ 9] = 10;
        neighbors[17][10] = 11;        neighbors[17][11] = 12;
        neighbors[17][12] = 13;        neighbors[17][13] = 14;
        neighbors[17][14] = 15;        neighbors[17][15] = 16;
        neighbors[17][16] =  6;        neighbors[17][17] =  7;
        neighbors[17][18] = 24;        neighbors[17][19] = 25;

        // Cell 18, the bottom left of block 0: slot 0 holds cell 0 by default, and the block slots
        // are 1, 2, 10 and 11.
        neighbors[18] = new byte[20];
        neighbors[18][ 1] =  9;        neighbors[18][ 2] = 27;
        neighbors[18][ 3] = 36;        neighbors[18][ 4] = 45;
        neighbors[18][ 5] = 54;        neighbors[18][ 6] = 63;
        neighbors[18][ 7] = 72;        neighbors[18][ 8] = 19;
        neighbors[18][ 9] = 20;        neighbors[18][10] = 21;
        neighbors[18][11] = 22;        neighbors[18][12] = 23;
        neighbors[18][13] = 24;        neighbors[18][14] = 25;
        neighbors[18][15] = 26;        neighbors[18][16] =  1;
        neighbors[18][17] =  2;        neighbors[18][18] = 10;
        neighbors[18][19] = 11;

        neighbors[19] = new byte[20];
        neighbors[19][ 0] =  1;        neighbors[19][ 1] = 10;
        neighbors[19][ 2] = 28;        neighbors[19][ 3] = 37;
        neighbors[19][ 4] = 46;        neighbors[19][ 5] = 55;
        neighbors[19][ 6] = 64;        neighbors[19][ 7] = 73;
        neighbors[19][ 8] = 18;        neighbors[19][ 9] = 20;
        neighbors[19][10] = 21;        neighbors[19][11] = 22;
        neighbors[19][12] = 23;        neighbors[19][13] = 24;
        neighbors[19][14] = 25;        neighbors[19][15] = 26;
        neighbors[19][17] =  2;        neighbors[19][18] =  9;
        neighbors[19][19] = 11;

        neighbors[20] = new byte[20];
        neighbors[20][ 0] =  2;        neighbors[20][ 1] = 11;
        neighbors[20][ 2] = 29;        neighbors[20][ 3] = 38;
        neighbors[20][ 4] = 47;        neighbors[20][ 5] = 56;
        neighbors[20][ 6] = 65;        neighbors[20][ 7] = 74;
        neighbors[20][ 8] = 18;        neighbors[20][ 9] = 19;
        neighbors[20][10] = 21;        neighbors[20][11] = 22;
        neighbors[20][12] = 23;        neighbors[20][13] = 24;
        neighbors[20][14] = 25;        neighbors[20][15] = 26;
        neighbors[20][17] =  1;        neighbors[20][18] =  9;
        neighbors[20][19] = 10;

        neighbors[21] = new byte[20];
        neighbors[21][ 0] =  3;        neighbors[21][ 1] = 12;
        neighbors[21][ 2] = 30;        neighbors[21][ 3] = 39;
        neighbors[21][ 4] = 48;        neighbors[21][ 5] = 57;
        neighbors[21][ 6] = 66;        neighbors[21][ 7] = 75;
        neighbors[21][ 8] = 18;        neighbors[21][ 9] = 19;
        neighbors[21][10] = 20;        neighbors[21][11] = 22;
        neighbors[21][12] = 23;        neighbors[21][13] = 24;
        neighbors[21][14] = 25;        neighbors[21][15] = 26;
        neighbors[21][16] =  4;        neighbors[21][17] =  5;
        neighbors[21][18] = 13;        neighbors[21][19] = 14;

        neighbors[22] = new byte[20];
        neighbors[22][ 0] =  4;        neighbors[22][ 1] = 13;
        neighbors[22][ 2] = 31;        neighbors[22][ 3] = 40;
        neighbors[22][ 4] = 49;        neighbors[22][ 5] = 58;
        neighbors[22][ 6] = 67;        neighbors[22][ 7] = 76;
        neighbors[22][ 8] = 18;        neighbors[22][ 9] = 19;
        neighbors[22][10] = 20;        neighbors[22][11] = 21;
        neighbors[22][12] = 23;        neighbors[22][13] = 24;
        neighbors[22][14] = 25;        neighbors[22][15] = 26;
        neighbors[22][16] =  3;        neighbors[22][17] =  5;
        neighbors[22][18] = 12;        neighbors[22][19] = 14;

        neighbors[23] = new byte[20];
        neighbors[23][ 0] =  5;        neighbors[23][ 1] = 14;
        neighbors[23][ 2] = 32;        neighbors[23][ 3] = 41;
        neighbors[23][ 4] = 50;        neighbors[23][ 5] = 59;
        neighbors[23][ 6] = 68;        neighbors[23][ 7] = 77;
        neighbors[23][ 8] = 18;        neighbors[23][ 9] = 19;
        neighbors[23][10] = 20;        neighbors[23][11] = 21;
        neighbors[23][12] = 22;        neighbors[23][13] = 24;
        neighbors[23][14] = 25;        neighbors[23][15] = 26;
        neighbors[23][16] =  3;        neighbors[23][17] =  4;
        neighbors[23][18] = 12;        neighbors[23][19] = 13;

        neighbors[24] = new byte[20];
        neighbors[24][ 0] =  6;        neighbors[24][ 1] = 15;
        neighbors[24][ 2] = 33;        neighbors[24][ 3] = 42;
        neighbors[24][ 4] = 51;        neighbors[24][ 5] = 60;
        neighbors[24][ 6] = 69;        neighbors[24][ 7] = 78;
        neighbors[24][ 8] = 18;        neighbors[24][ 9] = 19;
        neighbors[24][10] = 20;        neighbors[24][11] = 21;
        neighbors[24][12] = 22;        neighbors[24][13] = 23;
        neighbors[24][14] = 25;        neighbors[24][15] = 26;
        neighbors[24][16] =  7;        neighbors[24][17] =  8;
        neighbors[24][18] = 16;        neighbors[24][19] = 17;

        neighbors[25] = new byte[20];
        neighbors[25][ 0] =  7;        neighbors[25][ 1] = 16;
        neighbors[25][ 2] = 34;        neighbors[25][ 3] = 43;
        neighbors[25][ 4] = 52;        neighbors[25][ 5] = 61;
        neighbors[25][ 6] = 70;        neighbors[25][ 7] = 79;
        neighbors[25][ 8] = 18;        neighbors[25][ 9] = 19;
        neighbors[25][10] = 20;        neighbors[25][11] = 21;
        neighbors[25][12] = 22;        neighbors[25][13] = 23;
        neighbors[25][14] = 24;        neighbors[25][15] = 26;
        neighbors[25][16] =  6;        neighbors[25][17] =  8;
        neighbors[25][18] = 15;        neighbors[25][19] = 17;

        neighbors[26] = new byte[20];
        neighbors[26][ 0] =  8;        neighbors[26][ 1] = 17;
        neighbors[26][ 2] = 35;        neighbors[26][ 3] = 44;
        neighbors[26][ 4] = 53;        neighbors[26][ 5] = 62;
        neighbors[26][ 6] = 71;        neighbors[26][ 7] = 80;
        neighbors[26][ 8] = 18;        neighbors[26][ 9] = 19;
        neighbors[26][10] = 20;        neighbors[26][11] = 21;
        neighbors[26][12] = 22;        neighbors[26][13] = 23;
        neighbors[26][14] = 24;        neighbors[26][15] = 25;
        neighbors[26][16] =  6;        neighbors[26][17] =  7;
        neighbors[26][18] = 15;        neighbors[26][19] = 16;

        // Cell 27 shares only column 0 with cell 0, so slot 0 is again the default; its block,
        // block 3, adds 37, 38, 46 and 47.
        neighbors[27] = new byte[20];
        neighbors[27][ 1] =  9;        neighbors[27][ 2] = 18;
        neighbors[27][ 3] = 36;        neighbors[27][ 4] = 45;
        neighbors[27][ 5] = 54;        neighbors[27][ 6] = 63;
        neighbors[27][ 7] = 72;        neighbors[27][ 8] = 28;
        neighbors[27][ 9] = 29;        neighbors[27][10] = 30;
        neighbors[27][11] = 31;        neighbors[27][12] = 32;
        neighbors[27][13] = 33;        neighbors[27][14] = 34;
        neighbors[27][15] = 35;        neighbors[27][16] = 37;
        neighbors[27][17] = 38;        neighbors[27][18] = 46;
        neighbors[27][19] = 47;

        // Cell 28 shares no house with cell 0, so every slot is assigned, slot 0 with cell 1, the
        // top of column 1.
        neighbors[28] = new byte[20];
        neighbors[28][ 0] =  1;        neighbors[28][ 1] = 10;
        neighbors[28][ 2] = 19;        neighbors[28][ 3] = 37;
        neighbors[28][ 4] = 46;        neighbors[28][ 5] = 55;
        neighbors[28][ 6] = 64;        neighbors[28][ 7] = 73;
        neighbors[28][ 8] = 27;        neighbors[28][ 9] = 29;
        neighbors[28][10] = 30;        neighbors[28][11] = 31;
        neighbors[28][12] = 32;        neighbors[28][13] = 33;
        neighbors[28][14] = 34;        neighbors[28][15] = 35;
        neighbors[28][16] = 36;        neighbors[28][17] = 38;
        neighbors[28][18] = 45;        neighbors[28][19] = 47;

        neighbors[29] = new byte[20];
        neighbors[29][ 0] =  2;        neighbors[29][ 1] = 11;
        neighbors[29][ 2] = 20;        neighbors[29][ 3] = 38;
        neighbors[29][ 4] = 47;        neighbors[29][ 5] = 56;
        neighbors[29][ 6] = 65;        neighbors[29][ 7] = 74;
        neighbors[29][ 8] = 27;        neighbors[29][ 9] = 28;
        neighbors[29][10] = 30;        neighbors[29][11] = 31;
        neighbors[29][12] = 32;        neighbors[29][13] = 33;
        neighbors[29][14] = 34;        neighbors[29][15] = 35;
        neighbors[29][16] = 36;        neighbors[29][17] = 37;
        neighbors[29][18] = 45;        neighbors[29][19] = 46;

        neighbors[30] = new byte[20];
        neighbors[30][ 0] =  3;        neighbors[30][ 1] = 12;
        neighbors[30][ 2] = 21;        neighbors[30][ 3] = 39;
        neighbors[30][ 4] = 48;        neighbors[30][ 5] = 57;
        neighbors[30][ 6] = 66;        neighbors[30][ 7] = 75;
        neighbors[30][ 8] = 27;        neighbors[30][ 9] = 28;
        neighbors[30][10] = 29;        neighbors[30][11] = 31;
        neighbors[30][12] = 32;        neighbors[30][13] = 33;
        neighbors[30][14] = 34;        neighbors[30][15] = 35;
        neighbors[30][16] = 40;        neighbors[30][17] = 41;
        neighbors[30][18] = 49;        neighbors[30][19] = 50;

        neighbors[31] = new byte[20];
        neighbors[31][ 0] =  4;        neighbors[31][ 1] = 13;
        neighbors[31][ 2] = 22;        neighbors[31][ 3] = 40;
        neighbors[31][ 4] = 49;        neighbors[31][ 5] = 58;
        neighbors[31][ 6] = 67;        neighbors[31][ 7] = 76;
        neighbors[31][ 8] = 27;        neighbors[31][ 9] = 28;
        neighbors[31][10] = 29;        neighbors[31][11] = 30;
        neighbors[31][12] = 32;        neighbors[31][13] = 33;
        neighbors[31][14] = 34;        neighbors[31][15] = 35;
        neighbors[31][16] = 39;        neighbors[31][17] = 41;
        neighbors[31][18] = 48;        neighbors[31][19] = 50;

        neighbors[32] = new byte[20];
        neighbors[32][ 0] =  5;        neighbors[32][ 1] = 14;
        neighbors[32][ 2] = 23;        neighbors[32][ 3] = 41;
        neighbors[32][ 4] = 50;        neighbors[32][ 5] = 59;
        neighbors[32][ 6] = 68;        neighbors[32][ 7] = 77;
        neighbors[32][ 8] = 27;        neighbors[32][ 9] = 28;
        neighbors[32][10] = 29;        neighbors[32][11] = 30;
        neighbors[32][12] = 31;        neighbors[32][13] = 33;
        neighbors[32][14] = 34;        neighbors[32][15] = 35;
        neighbors[32][16] = 39;        neighbors[32][17] = 40;
        neighbors[32][18] = 48;        neighbors[32][19] = 49;

        neighbors[33] = new byte[20];
        neighbors[33][ 0] =  6;        neighbors[33][ 1] = 15;
        neighbors[33][ 2] = 24;        neighbors[33][ 3] = 42;
        neighbors[33][ 4] = 51;        neighbors[33][ 5] = 60;
        neighbors[33][ 6] = 69;        neighbors[33][ 7] = 78;
        neighbors[33][ 8] = 27;        neighbors[33][ 9] = 28;
        neighbors[33][10] = 29;        neighbors[33][11] = 30;
        neighbors[33][12] = 31;        neighbors[33][13] = 32;
        neighbors[33][14] = 34;        neighbors[33][15] = 35;
        neighbors[33][16] = 43;        neighbors[33][17] = 44;
        neighbors[33][18] = 52;        neighbors[33][19] = 53;

        neighbors[34] = new byte[20];
        neighbors[34][ 0] =  7;        neighbors[34][ 1] = 16;
        neighbors[34][ 2] = 25;        neighbors[34][ 3] = 43;
        neighbors[34][ 4] = 52;        neighbors[34][ 5] = 61;
        neighbors[34][ 6] = 70;        neighbors[34][ 7] = 79;
        neighbors[34][ 8] = 27;        neighbors[34][ 9] = 28;
        neighbors[34][10] = 29;        neighbors[34][11] = 30;
        neighbors[34][12] = 31;        neighbors[34][13] = 32;
        neighbors[34][14] = 33;        neighbors[34][15] = 35;
        neighbors[34][16] = 42;        neighbors[34][17] = 44;
        neighbors[34][18] = 51;        neighbors[34][19] = 53;

        neighbors[35] = new byte[20];
        neighbors[35][ 0] =  8;        neighbors[35][ 1] = 17;
        neighbors[35][ 2] = 26;        neighbors[35][ 3] = 44;
        neighbors[35][ 4] = 53;        neighbors[35][ 5] = 62;
        neighbors[35][ 6] = 71;        neighbors[35][ 7] = 80;
        neighbors[35][ 8] = 27;        neighbors[35][ 9] = 28;
        neighbors[35][10] = 29;        neighbors[35][11] = 30;
        neighbors[35][12] = 31;        neighbors[35][13] = 32;
        neighbors[35][14] = 33;        neighbors[35][15] = 34;
        neighbors[35][16] = 42;        neighbors[35][17] = 43;
        neighbors[35][18] = 51;        neighbors[35][19] = 52;

        // Cell 36, row 4, column 0: slot 0 holds the default cell 0, and block 3 adds 28, 29, 46
        // and 47.
        neighbors[36] = new byte[20];
        neighbors[36][ 1] =  9;        neighbors[36][ 2] = 18;
        neighbors[36][ 3] = 27;        neighbors[36][ 4] = 45;
        neighbors[36][ 5] = 54;        neighbors[36][ 6] = 63;
        neighbors[36][ 7] = 72;        neighbors[36][ 8] = 37;
        neighbors[36][ 9] = 38;        neighbors[36][10] = 39;
        neighbors[36][11] = 40;        neighbors[36][12] = 41;
        neighbors[36][13] = 42;        neighbors[36][14] = 43;
        neighbors[36][15] = 44;        neighbors[36][16] = 28;
        neighbors[36][17] = 29;        neighbors[36][18] = 46;
        neighbors[36][19] = 47;

        neighbors[37] = new byte[20];
        neighbors[37][ 0] =  1;        neighbors[37][ 1] = 10;
        neighbors[37][ 2] = 19;        neighbors[37][ 3] = 28;
        neighbors[37][ 4] = 46;        neighbors[37][ 5] = 55;
        neighbors[37][ 6] = 64;        neighbors[37][ 7] = 73;
        neighbors[37][ 8] = 36;        neighbors[37][ 9] = 38;
        neighbors[37][10] = 39;        neighbors[37][11] = 40;
        neighbors[37][12] = 41;        neighbors[37][13] = 42;
        neighbors[37][14] = 43;        neighbors[37][15] = 44;
        neighbors[37][16] = 27;        neighbors[37][17] = 29;
        neighbors[37][18] = 45;        neighbors[37][19] = 47;

        neighbors[38] = new byte[20];
        neighbors[38][ 0] =  2;        neighbors[38][ 1] = 11;
        neighbors[38][ 2] = 20;        neighbors[38][ 3] = 29;
        neighbors[38][ 4] = 47;        neighbors[38][ 5] = 56;
        neighbors[38][ 6] = 65;        neighbors[38][ 7] = 74;
        neighbors[38][ 8] = 36;        neighbors[38][ 9] = 37;
        neighbors[38][10] = 39;        neighbors[38][11] = 40;
        neighbors[38][12] = 41;        neighbors[38][13] = 42;
        neighbors[38][14] = 43;        neighbors[38][15] = 44;
        neighbors[38][16] = 27;        neighbors[38][17] = 28;
        neighbors[38][18] = 45;        neighbors[38][19] = 46;

        neighbors[39] = new byte[20];
        neighbors[39][ 0] =  3;        neighbors[39][ 1] = 12;
        neighbors[39][ 2] = 21;        neighbors[39][ 3] = 30;
        neighbors[39][ 4] = 48;        neighbors[39][ 5] = 57;
        neighbors[39][ 6] = 66;        neighbors[39][ 7] = 75;
        neighbors[39][ 8] = 36;        neighbors[39][ 9] = 37;
        neighbors[39][10] = 38;        neighbors[39][11] = 40;
        neighbors[39][12] = 41;        neighbors[39][13] = 42;
        neighbors[39][14] = 43;        neighbors[39][15] = 44;
        neighbors[39][16] = 31;        neighbors[39][17] = 32;
        neighbors[39][18] = 49;        neighbors[39][19] = 50;

        // Cell 40, the centre: column 4 gives 4, 13, 22, 31, 49, 58, 67 and 76, row 4 gives 36 to
        // 44 without 40, and the centre block adds 30, 32, 48 and 50, the cells that share neither
        // line with it.
        neighbors[40] = new byte[20];
        neighbors[40][ 0] =  4;        neighbors[40][ 1] = 13;
        neighbors[40][ 2] = 22;        neighbors[40][ 3] = 31;
        neighbors[40][ 4] = 49;        neighbors[40][ 5] = 58;
        neighbors[40][ 6] = 67;        neighbors[40][ 7] = 76;
        neighbors[40][ 8] = 36;        neighbors[40][ 9] = 37;
        neighbors[40][10] = 38;        neighbors[40][11] = 39;
        neighbors[40][12] = 41;        neighbors[40][13] = 42;
        neighbors[40][14] = 43;        neighbors[40][15] = 44;
        neighbors[40][16] = 30;        neighbors[40][17] = 32;
        neighbors[40][18] = 48;        neighbors[40][19] = 50;

        neighbors[41] = new byte[20];
        neighbors[41][ 0] =  5;        neighbors[41][ 1] = 14;
        neighbors[41][ 2] = 23;        neighbors[41][ 3] = 32;
        neighbors[41][ 4] = 50;        neighbors[41][ 5] = 59;
        neighbors[41][ 6] = 68;        neighbors[41][ 7] = 77;
        neighbors[41][ 8] = 36;        neighbors[41][ 9] = 37;
        neighbors[41][10] = 38;        neighbors[41][11] = 39;
        neighbors[41][12] = 40;        neighbors[41][13] = 42;
        neighbors[41][14] = 43;        neighbors[41][15] = 44;
        neighbors[41][16] = 30;        neighbors[41][17] = 31;
        neighbors[41][18] = 48;        neighbors[41][19] = 49;

        neighbors[42] = new byte[20];
        neighbors[42][ 0] =  6;        neighbors[42][ 1] = 15;
        neighbors[42][ 2] = 24;        neighbors[42][ 3] = 33;
        neighbors[42][ 4] = 51;        neighbors[42][ 5] = 60;
        neighbors[42][ 6] = 69;        neighbors[42][ 7] = 78;
        neighbors[42][ 8] = 36;        neighbors[42][ 9] = 37;
        neighbors[42][10] = 38;        neighbors[42][11] = 39;
        neighbors[42][12] = 40;        neighbors[42][13] = 41;
        neighbors[42][14] = 43;        neighbors[42][15] = 44;
        neighbors[42][16] = 34;        neighbors[42][17] = 35;
        neighbors[42][18] = 52;        neighbors[42][19] = 53;

        neighbors[43] = new byte[20];
        neighbors[43][ 0] =  7;        neighbors[43][ 1] = 16;
        neighbors[43][ 2] = 25;        neighbors[43][ 3] = 34;
        neighbors[43][ 4] = 52;        neighbors[43][ 5] = 61;
        neighbors[43][ 6] = 70;        neighbors[43][ 7] = 79;
        neighbors[43][ 8] = 36;        neighbors[43][ 9] = 37;
        neighbors[43][10] = 38;        neighbors[43][11] = 39;
        neighbors[43][12] = 40;        neighbors[43][13] = 41;
        neighbors[43][14] = 42;        neighbors[43][15] = 44;
        neighbors[43][16] = 33;        neighbors[43][17] = 35;
        neighbors[43][18] = 51;        neighbors[43][19] = 53;

        neighbors[44] = new byte[20];
        neighbors[44][ 0] =  8;        neighbors[44][ 1] = 17;
        neighbors[44][ 2] = 26;        neighbors[44][ 3] = 35;
        neighbors[44][ 4] = 53;        neighbors[44][ 5] = 62;
        neighbors[44][ 6] = 71;        neighbors[44][ 7] = 80;
        neighbors[44][ 8] = 36;        neighbors[44][ 9] = 37;
        neighbors[44][10] = 38;        neighbors[44][11] = 39;
        neighbors[44][12] = 40;        neighbors[44][13] = 41;
        neighbors[44][14] = 42;        neighbors[44][15] = 43;
        neighbors[44][16] = 33;        neighbors[44][17] = 34;
        neighbors[44][18] = 51;        neighbors[44][19] = 52;

        // Cell 45, the bottom left of block 3: slot 0 is the default cell 0, and the block slots
        // are 28, 29, 37 and 38.
        neighbors[45] = new byte[20];
        neighbors[45][ 1] =  9;        neighbors[45][ 2] = 18;
        neighbors[45][ 3] = 27;        neighbors[45][ 4] = 36;
        neighbors[45][ 5] = 54;        neighbors[45][ 6] = 63;
        neighbors[45][ 7] = 72;        neighbors[45][ 8] = 46;
        neighbors[45][ 9] = 47;        neighbors[45][10] = 48;
        neighbors[45][11] = 49;        neighbors[45][12] = 50;
        neighbors[45][13] = 51;        neighbors[45][14] = 52;
        neighbors[45][15] = 53;        neighbors[45][16] = 28;
        neighbors[45][17] = 29;        neighbors[45][18] = 37;
        neighbors[45][19] = 38;

        neighbors[46] = new byte[20];
        neighbors[46][ 0] =  1;        neighbors[46][ 1] = 10;
        neighbors[46][ 2] = 19;        neighbors[46][ 3] = 28;
        neighbors[46][ 4] = 37;        neighbors[46][ 5] = 55;
        neighbors[46][ 6] = 64;        neighbors[46][ 7] = 73;
        neighbors[46][ 8] = 45;        neighbors[46][ 9] = 47;
        neighbors[46][10] = 48;        neighbors[46][11] = 49;
        neighbors[46][12] = 50;        neighbors[46][13] = 51;
        neighbors[46][14] = 52;        neighbors[46][15] = 53;
        neighbors[46][16] = 27;        neighbors[46][17] = 29;
        neighbors[46][18] = 36;        neighbors[46][19] = 38;

        neighbors[47] = new byte[20];
        neighbors[47][ 0] =  2;        neighbors[47][ 1] = 11;
        neighbors[47][ 2] = 20;        neighbors[47][ 3] = 29;
        neighbors[47][ 4] = 38;        neighbors[47][ 5] = 56;
        neighbors[47][ 6] = 65;        neighbors[47][ 7] = 74;
        neighbors[47][ 8] = 45;        neighbors[47][ 9] = 46;
        neighbors[47][10] = 48;        neighbors[47][11] = 49;
        neighbors[47][12] = 50;        neighbors[47][13] = 51;
        neighbors[47][14] = 52;        neighbors[47][15] = 53;
        neighbors[47][16] = 27;        neighbors[47][17] = 28;
        neighbors[47][18] = 36;        neighbors[47][19] = 37;

        neighbors[48] = new byte[20];
        neighbors[48][ 0] =  3;        neighbors[48][ 1] = 12;
        neighbors[48][ 2] = 21;        neighbors[48][ 3] = 30;
        neighbors[48][ 4] = 39;        neighbors[48][ 5] = 57;
        neighbors[48][ 6] = 66;        neighbors[48][ 7] = 75;
        neighbors[48][ 8] = 45;        neighbors[48][ 9] = 46;
        neighbors[48][10] = 47;        neighbors[48][11] = 49;
        neighbors[48][12] = 50;        neighbors[48][13] = 51;
        neighbors[48][14] = 52;        neighbors[48][15] = 53;
        neighbors[48][16] = 31;        neighbors[48][17] = 32;
        neighbors[48][18] = 40;        neighbors[48][19] = 41;

        neighbors[49] = new byte[20];
        neighbors[49][ 0] =  4;        neighbors[49][ 1] = 13;
        neighbors[49][ 2] = 22;        neighbors[49][ 3] = 31;
        neighbors[49][ 4] = 40;        neighbors[49][ 5] = 58;
        neighbors[49][ 6] = 67;        neighbors[49][ 7] = 76;
        neighbors[49][ 8] = 45;        neighbors[49][ 9] = 46;
        neighbors[49][10] = 47;        neighbors[49][11] = 48;
        neighbors[49][12] = 50;        neighbors[49][13] = 51;
        neighbors[49][14] = 52;        neighbors[49][15] = 53;
        neighbors[49][16] = 30;        neighbors[49][17] = 32;
        neighbors[49][18] = 39;        neighbors[49][19] = 41;

        neighbors[50] = new byte[20];
        neighbors[50][ 0] =  5;        neighbors[50][ 1] = 14;
        neighbors[50][ 2] = 23;        neighbors[50][ 3] = 32;
        neighbors[50][ 4] = 41;        neighbors[50][ 5] = 59;
        neighbors[50][ 6] = 68;        neighbors[50][ 7] = 77;
        neighbors[50][ 8] = 45;        neighbors[50][ 9] = 46;
        neighbors[50][10] = 47;        neighbors[50][11] = 48;
        neighbors[50][12] = 49;        neighbors[50][13] = 51;
        neighbors[50][14] = 52;        neighbors[50][15] = 53;
        neighbors[50][16] = 30;        neighbors[50][17] = 31;
        neighbors[50][18] = 39;        neighbors[50][19] = 40;

        neighbors[51] = new byte[20];
        neighbors[51][ 0] =  6;        neighbors[51][ 1] = 15;
        neighbors[51][ 2] = 24;        neighbors[51][ 3] = 33;
        neighbors[51][ 4] = 42;        neighbors[51][ 5] = 60;
        neighbors[51][ 6] = 69;        neighbors[51][ 7] = 78;
        neighbors[51][ 8] = 45;        neighbors[51][ 9] = 46;
        neighbors[51][10] = 47;        neighbors[51][11] = 48;
        neighbors[51][12] = 49;        neighbors[51][13] = 50;
        neighbors[51][14] = 52;        neighbors[51][15] = 53;
        neighbors[51][16] = 34;        neighbors[51][17] = 35;
        neighbors[51][18] = 43;        neighbors[51][19] = 44;

        neighbors[52] = new byte[20];
        neighbors[52][ 0] =  7;        neighbors[52][ 1] = 16;
        neighbors[52][ 2] = 25;        neighbors[52][ 3] = 34;
        neighbors[52][ 4] = 43;        neighbors[52][ 5] = 61;
        neighbors[52][ 6] = 70;        neighbors[52][ 7] = 79;
        neighbors[52][ 8] = 45;        neighbors[52][ 9] = 46;
        neighbors[52][10] = 47;        neighbors[52][11] = 48;
        neighbors[52][12] = 49;        neighbors[52][13] = 50;
        neighbors[52][14] = 51;        neighbors[52][15] = 53;
        neighbors[52][16] = 33;        neighbors[52][17] = 35;
        neighbors[52][18] = 42;        neighbors[52][19] = 44;

        neighbors[53] = new byte[20];
        neighbors[53][ 0] =  8;        neighbors[53][ 1] = 17;
        neighbors[53][ 2] = 26;        neighbors[53][ 3] = 35;
        neighbors[53][ 4] = 44;        neighbors[53][ 5] = 62;
        neighbors[53][ 6] = 71;        neighbors[53][ 7] = 80;
        neighbors[53][ 8] = 45;        neighbors[53][ 9] = 46;
        neighbors[53][10] = 47;        neighbors[53][11] = 48;
        neighbors[53][12] = 49;        neighbors[53][13] = 50;
        neighbors[53][14] = 51;        neighbors[53][15] = 52;
        neighbors[53][16] = 33;        neighbors[53][17] = 34;
        neighbors[53][18] = 42;        neighbors[53][19] = 43;

        // Cell 54, the top left of block 6, shares only column 0 with cell 0, so only slot 0 is
        // left at the default.
        neighbors[54] = new byte[20];
        neighbors[54][ 1] =  9;        neighbors[54][ 2] = 18;
        neighbors[54][ 3] = 27;        neighbors[54][ 4] = 36;
        neighbors[54][ 5] = 45;        neighbors[54][ 6] = 63;
        neighbors[54][ 7] = 72;        neighbors[54][ 8] = 55;
        neighbors[54][ 9] = 56;        neighbors[54][10] = 57;
        neighbors[54][11] = 58;        neighbors[54][12] = 59;
        neighbors[54][13] = 60;        neighbors[54][14] = 61;
        neighbors[54][15] = 62;        neighbors[54][16] = 64;
        neighbors[54][17] = 65;        neighbors[54][18] = 73;
        neighbors[54][19] = 74;

        neighbors[55] = new byte[20];
        neighbors[55][ 0] =  1;        neighbors[55][ 1] = 10;
        neighbors[55][ 2] = 19;        neighbors[55][ 3] = 28;
        neighbors[55][ 4] = 37;        neighbors[55][ 5] = 46;
        neighbors[55][ 6] = 64;        neighbors[55][ 7] = 73;
        neighbors[55][ 8] = 54;        neighbors[55][ 9] = 56;
        neighbors[55][10] = 57;        neighbors[55][11] = 58;
        neighbors[55][12] = 59;        neighbors[55][13] = 60;
        neighbors[55][14] = 61;        neighbors[55][15] = 62;
        neighbors[55][16] = 63;        neighbors[55][17] = 65;
        neighbors[55][18] = 72;        neighbors[55][19] = 74;

        neighbors[56] = new byte[20];
        neighbors[56][ 0] =  2;        neighbors[56][ 1] = 11;
        neighbors[56][ 2] = 20;        neighbors[56][ 3] = 29;
        neighbors[56][ 4] = 38;        neighbors[56][ 5] = 47;
        neighbors[56][ 6] = 65;        neighbors[56][ 7] = 74;
        neighbors[56][ 8] = 54;        neighbors[56][ 9] = 55;
        neighbors[56][10] = 57;        neighbors[56][11] = 58;
        neighbors[56][12] = 59;        neighbors[56][13] = 60;
        neighbors[56][14] = 61;        neighbors[56][15] = 62;
        neighbors[56][16] = 63;        neighbors[56][17] = 64;
        neighbors[56][18] = 72;        neighbors[56][19] = 73;

        neighbors[57] = new byte[20];
        neighbors[57][ 0] =  3;        neighbors[57][ 1] = 12;
        neighbors[57][ 2] = 21;        neighbors[57][ 3] = 30;
        neighbors[57][ 4] = 39;        neighbors[57][ 5] = 48;
        neighbors[57][ 6] = 66;        neighbors[57][ 7] = 75;
        neighbors[57][ 8] = 54;        neighbors[57][ 9] = 55;
        neighbors[57][10] = 56;        neighbors[57][11] = 58;
        neighbors[57][12] = 59;        neighbors[57][13] = 60;
        neighbors[57][14] = 61;        neighbors[57][15] = 62;
        neighbors[57][16] = 67;        neighbors[57][17] = 68;
        neighbors[57][18] = 76;        neighbors[57][19] = 77;

        neighbors[58] = new byte[20];
        neighbors[58][ 0] =  4;        neighbors[58][ 1] = 13;
        neighbors[58][ 2] = 22;        neighbors[58][ 3] = 31;
        neighbors[58][ 4] = 40;        neighbors[58][ 5] = 49;
        neighbors[58][ 6] = 67;        neighbors[58][ 7] = 76;
        neighbors[58][ 8] = 54;        neighbors[58][ 9] = 55;
        neighbors[58][10] = 56;        neighbors[58][11] = 57;
        neighbors[58][12] = 59;        neighbors[58][13] = 60;
        neighbors[58][14] = 61;        neighbors[58][15] = 62;
        neighbors[58][16] = 66;        neighbors[58][17] = 68;
        neighbors[58][18] = 75;        neighbors[58][19] = 77;

        neighbors[59] = new byte[20];
        neighbors[59][ 0] =  5;        neighbors[59][ 1] = 14;
        neighbors[59][ 2] = 23;        neighbors[59][ 3] = 32;
        neighbors[59][ 4] = 41;        neighbors[59][ 5] = 50;
        neighbors[59][ 6] = 68;        neighbors[59][ 7] = 77;
        neighbors[59][ 8] = 54;        neighbors[59][ 9] = 55;
        neighbors[59][10] = 56;        neighbors[59][11] = 57;
        neighbors[59][12] = 58;        neighbors[59][13] = 60;
        neighbors[59][14] = 61;        neighbors[59][15] = 62;
        neighbors[59][16] = 66;        neighbors[59][17] = 67;
        neighbors[59][18] = 75;        neighbors[59][19] = 76;

        neighbors[60] = new byte[20];
        neighbors[60][ 0] =  6;        neighbors[60][ 1] = 15;
        neighbors[60][ 2] = 24;        neighbors[60][ 3] = 33;
        neighbors[60][ 4] = 42;        neighbors[60][ 5] = 51;
        neighbors[60][ 6] = 69;        neighbors[60][ 7] = 78;
        neighbors[60][ 8] = 54;        neighbors[60][ 9] = 55;
        neighbors[60][10] = 56;        neighbors[60][11] = 57;
        neighbors[60][12] = 58;        neighbors[60][13] = 59;
        neighbors[60][14] = 61;        neighbors[60][15] = 62;
        neighbors[60][16] = 70;        neighbors[60][17] = 71;
        neighbors[60][18] = 79;        neighbors[60][19] = 80;

        neighbors[61] = new byte[20];
        neighbors[61][ 0] =  7;        neighbors[61][ 1] = 16;
        neighbors[61][ 2] = 25;        neighbors[61][ 3] = 34;
        neighbors[61][ 4] = 43;        neighbors[61][ 5] = 52;
        neighbors[61][ 6] = 70;        neighbors[61][ 7] = 79;
        neighbors[61][ 8] = 54;        neighbors[61][ 9] = 55;
        neighbors[61][10] = 56;        neighbors[61][11] = 57;
        neighbors[61][12] = 58;        neighbors[61][13] = 59;
        neighbors[61][14] = 60;        neighbors[61][15] = 62;
        neighbors[61][16] = 69;        neighbors[61][17] = 71;
        neighbors[61][18] = 78;        neighbors[61][19] = 80;

        neighbors[62] = new byte[20];
        neighbors[62][ 0] =  8;        neighbors[62][ 1] = 17;
        neighbors[62][ 2] = 26;        neighbors[62][ 3] = 35;
        neighbors[62][ 4] = 44;        neighbors[62][ 5] = 53;
        neighbors[62][ 6] = 71;        neighbors[62][ 7] = 80;
        neighbors[62][ 8] = 54;        neighbors[62][ 9] = 55;
        neighbors[62][10] = 56;        neighbors[62][11] = 57;
        neighbors[62][12] = 58;        neighbors[62][13] = 59;
        neighbors[62][14] = 60;        neighbors[62][15] = 61;
        neighbors[62][16] = 69;        neighbors[62][17] = 70;
        neighbors[62][18] = 78;        neighbors[62][19] = 79;

        // Cell 63, row 7, column 0: slot 0 is the default cell 0, and block 6 adds 55, 56, 73 and
        // 74.
        neighbors[63] = new byte[20];
        neighbors[63][ 1] =  9;        neighbors[63][ 2] = 18;
        neighbors[63][ 3] = 27;        neighbors[63][ 4] = 36;
        neighbors[63][ 5] = 45;        neighbors[63][ 6] = 54;
        neighbors[63][ 7] = 72;        neighbors[63][ 8] = 64;
        neighbors[63][ 9] = 65;        neighbors[63][10] = 66;
        neighbors[63][11] = 67;        neighbors[63][12] = 68;
        neighbors[63][13] = 69;        neighbors[63][14] = 70;
        neighbors[63][15] = 71;        neighbors[63][16] = 55;
        neighbors[63][17] = 56;        neighbors[63][18] = 73;
        neighbors[63][19] = 74;

        neighbors[64] = new byte[20];
        neighbors[64][ 0] =  1;        neighbors[64][ 1] = 10;
        neighbors[64][ 2] = 19;        neighbors[64][ 3] = 28;
        neighbors[64][ 4] = 37;        neighbors[64][ 5] = 46;
        neighbors[64][ 6] = 55;        neighbors[64][ 7] = 73;
        neighbors[64][ 8] = 63;        neighbors[64][ 9] = 65;
        neighbors[64][10] = 66;        neighbors[64][11] = 67;
        neighbors[64][12] = 68;        neighbors[64][13] = 69;
        neighbors[64][14] = 70;        neighbors[64][15] = 71;
        neighbors[64][16] = 54;        neighbors[64][17] = 56;
        neighbors[64][18] = 72;        neighbors[64][19] = 74;

        neighbors[65] = new byte[20];
        neighbors[65][ 0] =  2;        neighbors[65][ 1] = 11;
        neighbors[65][ 2] = 20;        neighbors[65][ 3] = 29;
        neighbors[65][ 4] = 38;        neighbors[65][ 5] = 47;
        neighbors[65][ 6] = 56;        neighbors[65][ 7] = 74;
        neighbors[65][ 8] = 63;        neighbors[65][ 9] = 64;
        neighbors[65][10] = 66;        neighbors[65][11] = 67;
        neighbors[65][12] = 68;        neighbors[65][13] = 69;
        neighbors[65][14] = 70;        neighbors[65][15] = 71;
        neighbors[65][16] = 54;        neighbors[65][17] = 55;
        neighbors[65][18] = 72;        neighbors[65][19] = 73;

        neighbors[66] = new byte[20];
        neighbors[66][ 0] =  3;        neighbors[66][ 1] = 12;
        neighbors[66][ 2] = 21;        neighbors[66][ 3] = 30;
        neighbors[66][ 4] = 39;        neighbors[66][ 5] = 48;
        neighbors[66][ 6] = 57;        neighbors[66][ 7] = 75;
        neighbors[66][ 8] = 63;        neighbors[66][ 9] = 64;
        neighbors[66][10] = 65;        neighbors[66][11] = 67;
        neighbors[66][12] = 68;        neighbors[66][13] = 69;
        neighbors[66][14] = 70;        neighbors[66][15] = 71;
        neighbors[66][16] = 58;        neighbors[66][17] = 59;
        neighbors[66][18] = 76;        neighbors[66][19] = 77;

        neighbors[67] = new byte[20];
        neighbors[67][ 0] =  4;        neighbors[67][ 1] = 13;
        neighbors[67][ 2] = 22;        neighbors[67][ 3] = 31;
        neighbors[67][ 4] = 40;        neighbors[67][ 5] = 49;
        neighbors[67][ 6] = 58;        neighbors[67][ 7] = 76;
        neighbors[67][ 8] = 63;        neighbors[67][ 9] = 64;
        neighbors[67][10] = 65;        neighbors[67][11] = 66;
        neighbors[67][12] = 68;        neighbors[67][13] = 69;
        neighbors[67][14] = 70;        neighbors[67][15] = 71;
        neighbors[67][16] = 57;        neighbors[67][17] = 59;
        neighbors[67][18] = 75;        neighbors[67][19] = 77;

        neighbors[68] = new byte[20];
        neighbors[68][ 0] =  5;        neighbors[68][ 1] = 14;
        neighbors[68][ 2] = 23;        neighbors[68][ 3] = 32;
        neighbors[68][ 4] = 41;        neighbors[68][ 5] = 50;
        neighbors[68][ 6] = 59;        neighbors[68][ 7] = 77;
        neighbors[68][ 8] = 63;        neighbors[68][ 9] = 64;
        neighbors[68][10] = 65;        neighbors[68][11] = 66;
        neighbors[68][12] = 67;        neighbors[68][13] = 69;
        neighbors[68][14] = 70;        neighbors[68][15] = 71;
        neighbors[68][16] = 57;        neighbors[68][17] = 58;
        neighbors[68][18] = 75;        neighbors[68][19] = 76;

        neighbors[69] = new byte[20];
        neighbors[69][ 0] =  6;        neighbors[69][ 1] = 15;
        neighbors[69][ 2] = 24;        neighbors[69][ 3] = 33;
        neighbors[69][ 4] = 42;        neighbors[69][ 5] = 51;
        neighbors[69][ 6] = 60;        neighbors[69][ 7] = 78;
        neighbors[69][ 8] = 63;        neighbors[69][ 9] = 64;
        neighbors[69][10] = 65;        neighbors[69][11] = 66;
        neighbors[69][12] = 67;        neighbors[69][13] = 68;
        neighbors[69][14] = 70;        neighbors[69][15] = 71;
        neighbors[69][16] = 61;        neighbors[69][17] = 62;
        neighbors[69][18] = 79;        neighbors[69][19] = 80;

        neighbors[70] = new byte[20];
        neighbors[70][ 0] =  7;        neighbors[70][ 1] = 16;
        neighbors[70][ 2] = 25;        neighbors[70][ 3] = 34;
        neighbors[70][ 4] = 43;        neighbors[70][ 5] = 52;
        neighbors[70][ 6] = 61;        neighbors[70][ 7] = 79;
        neighbors[70][ 8] = 63;        neighbors[70][ 9] = 64;
        neighbors[70][10] = 65;        neighbors[70][11] = 66;
        neighbors[70][12] = 67;        neighbors[70][13] = 68;
        neighbors[70][14] = 69;        neighbors[70][15] = 71;
        neighbors[70][16] = 60;        neighbors[70][17] = 62;
        neighbors[70][18] = 78;        neighbors[70][19] = 80;

        neighbors[71] = new byte[20];
        neighbors[71][ 0] =  8;        neighbors[71][ 1] = 17;
        neighbors[71][ 2] = 26;        neighbors[71][ 3] = 35;
        neighbors[71][ 4] = 44;        neighbors[71][ 5] = 53;
        neighbors[71][ 6] = 62;        neighbors[71][ 7] = 80;
        neighbors[71][ 8] = 63;        neighbors[71][ 9] = 64;
        neighbors[71][10] = 65;        neighbors[71][11] = 66;
        neighbors[71][12] = 67;        neighbors[71][13] = 68;
        neighbors[71][14] = 69;        neighbors[71][15] = 70;
        neighbors[71][16] = 60;        neighbors[71][17] = 61;
        neighbors[71][18] = 78;        neighbors[71][19] = 79;

        // Cell 72, the bottom left corner: slot 0 is the default cell 0, the row slots are 73 to
        // 80, and block 6 adds 55, 56, 64 and 65.
        neighbors[72] = new byte[20];
        neighbors[72][ 1] =  9;        neighbors[72][ 2] = 18;
        neighbors[72][ 3] = 27;        neighbors[72][ 4] = 36;
        neighbors[72][ 5] = 45;        neighbors[72][ 6] = 54;
        neighbors[72][ 7] = 63;        neighbors[72][ 8] = 73;
        neighbors[72][ 9] = 74;        neighbors[72][10] = 75;
        neighbors[72][11] = 76;        neighbors[72][12] = 77;
        neighbors[72][13] = 78;        neighbors[72][14] = 79;
        neighbors[72][15] = 80;        neighbors[72][16] = 55;
        neighbors[72][17] = 56;        neighbors[72][18] = 64;
        neighbors[72][19] = 65;

        neighbors[73] = new byte[20];
        neighbors[73][ 0] =  1;        neighbors[73][ 1] = 10;
        neighbors[73][ 2] = 19;        neighbors[73][ 3] = 28;
        neighbors[73][ 4] = 37;        neighbors[73][ 5] = 46;
        neighbors[73][ 6] = 55;        neighbors[73][ 7] = 64;
        neighbors[73][ 8] = 72;        neighbors[73][ 9] = 74;
        neighbors[73][10] = 75;        neighbors[73][11] = 76;
        neighbors[73][12] = 77;        neighbors[73][13] = 78;
        neighbors[73][14] = 79;        neighbors[73][15] = 80;
        neighbors[73][16] = 54;        neighbors[73][17] = 56;
        neighbors[73][18] = 63;        neighbors[73][19] = 65;

        neighbors[74] = new byte[20];
        neighbors[74][ 0] =  2;        neighbors[74][ 1] = 11;
        neighbors[74][ 2] = 20;        neighbors[74][ 3] = 29;
        neighbors[74][ 4] = 38;        neighbors[74][ 5] = 47;
        neighbors[74][ 6] = 56;        neighbors[74][ 7] = 65;
        neighbors[74][ 8] = 72;        neighbors[74][ 9] = 73;
        neighbors[74][10] = 75;        neighbors[74][11] = 76;
        neighbors[74][12] = 77;        neighbors[74][13] = 78;
        neighbors[74][14] = 79;        neighbors[74][15] = 80;
        neighbors[74][16] = 54;        neighbors[74][17] = 55;
        neighbors[74][18] = 63;        neighbors[74][19] = 64;

        neighbors[75] = new byte[20];
        neighbors[75][ 0] =  3;        neighbors[75][ 1] = 12;
        neighbors[75][ 2] = 21;        neighbors[75][ 3] = 30;
        neighbors[75][ 4] = 39;        neighbors[75][ 5] = 48;
        neighbors[75][ 6] = 57;        neighbors[75][ 7] = 66;
        neighbors[75][ 8] = 72;        neighbors[75][ 9] = 73;
        neighbors[75][10] = 74;        neighbors[75][11] = 76;
        neighbors[75][12] = 77;        neighbors[75][13] = 78;
        neighbors[75][14] = 79;        neighbors[75][15] = 80;
        neighbors[75][16] = 58;        neighbors[75][17] = 59;
        neighbors[75][18] = 67;        neighbors[75][19] = 68;

        neighbors[76] = new byte[20];
        neighbors[76][ 0] =  4;        neighbors[76][ 1] = 13;
        neighbors[76][ 2] = 22;        neighbors[76][ 3] = 31;
        neighbors[76][ 4] = 40;        neighbors[76][ 5] = 49;
        neighbors[76][ 6] = 58;        neighbors[76][ 7] = 67;
        neighbors[76][ 8] = 72;        neighbors[76][ 9] = 73;
        neighbors[76][10] = 74;        neighbors[76][11] = 75;
        neighbors[76][12] = 77;        neighbors[76][13] = 78;
        neighbors[76][14] = 79;        neighbors[76][15] = 80;
        neighbors[76][16] = 57;        neighbors[76][17] = 59;
        neighbors[76][18] = 66;        neighbors[76][19] = 68;

        // Cell 77, row 8, column 5, lies in block 7, whose cells outside row 8 and column 5 are
        // 57, 58, 66 and 67.
        neighbors[77] = new byte[20];
        neighbors[77][ 0] =  5;        neighbors[77][ 1] = 14;
        neighbors[77][ 2] = 23;        neighbors[77][ 3] = 32;
        neighbors[77][ 4] = 41;        neighbors[77][ 5] = 50;
        neighbors[77][ 6] = 59;        neighbors[77][ 7] = 68;
        neighbors[77][ 8] = 72;        neighbors[77][ 9] = 73;
        neighbors[77][10] = 74;        neighbors[77][11] = 75;
        neighbors[77][12] = 76;        neighbors[77][13] = 78;
        neighbors[77][14] = 79;        neighbors[77][15] = 80;
        neighbors[77][16] = 57;        neighbors[77][17] = 58;
        neighbors[77][18] = 66;        neighbors[77][19] = 67;

        neighbors[78] = new byte[20];
        neighbors[78][ 0] =  6;        neighbors[78][ 1] = 15;
        neighbors[78][ 2] = 24;        neighbors[78][ 3] = 33;
        neighbors[78][ 4] = 42;        neighbors[78][ 5] = 51;
        neighbors[78][ 6] = 60;        neighbors[78][ 7] = 69;
        neighbors[78][ 8] = 72;        neighbors[78][ 9] = 73;
        neighbors[78][10] = 74;        neighbors[78][11] = 75;
        neighbors[78][12] = 76;        neighbors[78][13] = 77;
        neighbors[78][14] = 79;        neighbors[78][15] = 80;
        neighbors[78][16] = 61;        neighbors[78][17] = 62;
        neighbors[78][18] = 70;        neighbors[78][19] = 71;

        neighbors[79] = new byte[20];
        neighbors[79][ 0] =  7;        neighbors[79][ 1] = 16;
        neighbors[79][ 2] = 25;        neighbors[79][ 3] = 34;
        neighbors[79][ 4] = 43;        neighbors[79][ 5] = 52;
        neighbors[79][ 6] = 61;        neighbors[79][ 7] = 70;
        neighbors[79][ 8] = 72;        neighbors[79][ 9] = 73;
        neighbors[79][10] = 74;        neighbors[79][11] = 75;
        neighbors[79][12] = 76;        neighbors[79][13] = 77;
        neighbors[79][14] = 78;        neighbors[79][15] = 80;
        neighbors[79][16] = 60;        neighbors[79][17] = 62;
        neighbors[79][18] = 69;        neighbors[79][19] = 71;

        // Cell 80, the bottom right corner, shares no house with cell 0, so all 20 slots are
        // assigned; its block adds 60, 61, 69 and 70.
        neighbors[80] = new byte[20];
        neighbors[80][ 0] =  8;        neighbors[80][ 1] = 17;
        neighbors[80][ 2] = 26;        neighbors[80][ 3] = 35;
        neighbors[80][ 4] = 44;        neighbors[80][ 5] = 53;
        neighbors[80][ 6] = 62;        neighbors[80][ 7] = 71;
        neighbors[80][ 8] = 72;        neighbors[80][ 9] = 73;
        neighbors[80][10] = 74;        neighbors[80][11] = 75;
        neighbors[80][12] = 76;        neighbors[80][13] = 77;
        neighbors[80][14] = 78;        neighbors[80][15] = 79;
        neighbors[80][16] = 60;        neighbors[80][17] = 61;
        neighbors[80][18] = 69;        neighbors[80][19] = 70;

    }
}
