/*
 * Applies one fixed boolean circuit, with no branches or loops, to the words held in a shared
 * SpongeState and updates them in place. BitslicePermutation keeps the state passed to its
 * constructor. Each processBlock call then runs about a thousand assignments built only from AND,
 * OR, XOR and AND-with-complement. Every bit position of the words is a separate lane of the same
 * circuit, so one call evaluates all lanes at once. Some fields are folded into themselves by XOR
 * or OR, so the output depends on the state's values at entry. The order of the statements is the
 * data flow, because fields are overwritten and then read again as temporaries.
 */
package unnamed;

/**
 * The class is package-private and final. Its only behaviour is the override below, which works on
 * the state object alone, so two instances built on the same SpongeState act on the same words.
 */
final class BitslicePermutation implements BlockProcessor
{
    /**
     * Set once and never reassigned. Every read and write of the circuit goes through this
     * reference, so any other holder of the same SpongeState sees the updated values once a call
     * returns.
     */
    final SpongeState engine;

    /**
     * Stores the state as given, without checking it. A null argument is accepted here and fails
     * with a NullPointerException only when processBlock first dereferences the field.
     */
    BitslicePermutation(SpongeState state)
    {
        engine = state;
    }

    // Evaluates the bitsliced boolean circuit in place on the shared state words; the byte arrays are not read.
    @Override
    public void processBlock(final byte[] input, final byte[] output)
    {
        // In a & (~ b), operand order matters: the result keeps the bits set in a and clear in b,
        // so 1100 & ~1010 gives 0100. slice28, slice42 and slice48 are only read in this method
        // and never written, so they act as fixed inputs for the whole call.
        engine.slice109 = engine.slice28 & (~ engine.slice42);
        // slice139 is XORed with its own value at entry, so the result depends on what the state
        // held before the call. A later step that updates slice95 reads this value before slice139
        // is overwritten.
        engine.slice139 = engine.slice109 ^ engine.slice139;
        // The and-not value that slice109 held has just been folded into slice139, so the field
        // can be reused for slice48 | slice42 without losing anything.
        engine.slice109 = engine.slice48 | engine.slice42;
        engine.slice109 = engine.slice95 ^ engine.slice109;
        // slice42 ^ slice28 is kept as a shared sub-term. slice132 and slice71 both derive from it
        // right away, and slice81 is combined with slice35 again much later, once slice35 has been
        // updated.
        engine.slice81 = engine.slice42 ^ engine.slice28;
        engine.slice132 = engine.slice81 ^ engine.slice48;
        engine.slice71 = engine.slice81 & (~ engine.slice48);
        engine.slice130 = engine.slice42 & engine.slice28;
        engine.slice131 = engine.slice130 & (~ engine.slice48);
        // slice131 works out to slice130 & slice48, because a ^ (a & ~b) clears exactly the bits
        // of a where b is 0. For slice130 = 1110 and slice48 = 1010, the and-not gives 0100, and
        // 1110 ^ 0100 = 1010.
        engine.slice131 = engine.slice130 ^ engine.slice131;
        engine.slice148 = engine.slice48 | engine.slice130;
        engine.slice148 = engine.slice95 ^ engine.slice148;
        // slice103 gets the value slice148 had one step earlier, before slice148 was XORed with
        // slice95. Keeping this separate copy lets a later OR with slice35 use the form without
        // the XOR.
        engine.slice103 = engine.slice48 | engine.slice130;
        // slice96 works out to slice28 & ~slice42. Removing the bits slice42 shares with slice28
        // leaves only the bits where slice42 is clear. This rebuilds the first value of the
        // method, whose field has since been reused.
        engine.slice96 = engine.slice28 & (~ engine.slice130);
        engine.slice61 = engine.slice48 | engine.slice96;
        engine.slice61 = engine.slice95 ^ engine.slice61;
        engine.slice153 = engine.slice130 & (~ engine.slice48);
        engine.slice153 = engine.slice42 ^ engine.slice153;
        // The same and-not of slice130 and slice48 is computed again instead of read from
        // slice153, because slice153 was already XORed with slice42. slice120 combines the fresh
        // term with slice28.
        engine.slice120 = engine.slice130 & (~ engine.slice48);
        engine.slice120 = engine.slice28 ^ engine.slice120;
        // A new group begins here. It folds slice32 into slice76, slice66 and slice108 and
        // produces the first update of slice7. The slice35 group further down reads slice7 several
        // times.
        engine.slice76 = engine.slice76 & (~ engine.slice32);
        engine.slice76 = engine.slice91 ^ engine.slice76;
        engine.slice66 = engine.slice32 | engine.slice66;
        engine.slice66 = engine.slice92 ^ engine.slice66;
        engine.slice66 = engine.slice46 & (~ engine.slice66);
        engine.slice66 = engine.slice76 ^ engine.slice66;
        // slice7 keeps its entry value XORed with the term just built in slice66. After that
        // slice66 is free and is reused at once.
        engine.slice7 = engine.slice66 ^ engine.slice7;
        engine.slice66 = engine.slice25 & engine.slice32;
        engine.slice66 = engine.slice2 ^ engine.slice66;
        engine.slice124 = engine.slice66 ^ engine.slice124;
        // The four folds in a row mean slice24 ends up as its entry value XOR the entry values of
        // slice78, slice67 and slice124 XOR the new slice66. Reordering them would change which
        // fields take in which terms.
        engine.slice67 = engine.slice124 ^ engine.slice67;
        engine.slice78 = engine.slice67 ^ engine.slice78;
        engine.slice24 = engine.slice78 ^ engine.slice24;
        // slice78, slice67 and slice124 have been folded into slice24, so the next steps reuse all
        // three fields as temporaries built from slice24 and slice16.
        engine.slice78 = engine.slice16 & (~ engine.slice24);
        engine.slice67 = engine.slice24 | engine.slice16;
        // slice67 and slice124 start from the same OR. slice67 keeps it until slice1 is updated
        // far below, while slice124 is reshaped at once.
        engine.slice124 = engine.slice24 | engine.slice16;
        // slice124 becomes slice24 & ~slice16. XORing slice24 | slice16 with slice16 clears every
        // bit of slice16, which leaves the bits found only in slice24. For example, 0110 | 0011 =
        // 0111 and 0111 ^ 0011 = 0100.
        engine.slice124 = engine.slice16 ^ engine.slice124;
        engine.slice124 = engine.slice31 & (~ engine.slice124);
        engine.slice124 = engine.slice124 & (~ engine.slice9);
        // slice98 takes in the new slice24 by OR, so any bit set at entry stays set. Its value is
        // XORed with a slice145 term further on.
        engine.slice98 = engine.slice24 | engine.slice98;
        engine.slice108 = engine.slice108 & (~ engine.slice32);
        engine.slice108 = engine.slice145 ^ engine.slice108;
        engine.slice123 = engine.slice108 ^ engine.slice123;
        // slice51 is updated here and drives most of the block that follows. slice123 is reused as
        // slice51 & slice39 right after its old value has been folded into slice51.
        engine.slice51 = engine.slice123 ^ engine.slice51;
        engine.slice123 = engine.slice51 & engine.slice39;
        engine.slice138 = engine.slice123 ^ engine.slice138;
        engine.slice138 = engine.slice138 | engine.slice3;
        engine.slice138 = engine.slice51 ^ engine.slice138;
        engine.slice108 = engine.slice31 & engine.slice123;
        // slice108 reduces to slice123 & ~slice31, since XORing slice123 with its own overlap with
        // slice31 removes exactly that overlap.
        engine.slice108 = engine.slice123 ^ engine.slice108;
        engine.slice94 = engine.slice108 ^ engine.slice94;
        engine.slice94 = engine.slice24 | engine.slice94;
        engine.slice108 = engine.slice39 & (~ engine.slice123);
        engine.slice145 = engine.slice31 & (~ engine.slice108);
        // slice145 and slice66 get the same and-not value here. slice66 is narrowed by slice3
        // straight away, while slice145 waits until it is combined with slice60 a few steps later.
        engine.slice66 = engine.slice31 & (~ engine.slice108);
        engine.slice66 = engine.slice3 & (~ engine.slice66);
        engine.slice76 = engine.slice108 ^ engine.slice31;
        engine.slice92 = engine.slice39 & (~ engine.slice51);
        engine.slice92 = engine.slice31 & engine.slice92;
        engine.slice91 = engine.slice3 & (~ engine.slice92);
        // The entry value of slice110 is folded with slice51 and read twice to build slice68. Then
        // the field is reused for slice31 & slice51.
        engine.slice110 = engine.slice51 ^ engine.slice110;
        engine.slice68 = engine.slice110 | engine.slice3;
        engine.slice68 = engine.slice24 | engine.slice68;
        engine.slice68 = engine.slice110 ^ engine.slice68;
        engine.slice68 = engine.slice45 | engine.slice68;
        engine.slice110 = engine.slice31 & engine.slice51;
        engine.slice50 = engine.slice110 & (~ engine.slice3);
        engine.slice115 = engine.slice51 & (~ engine.slice39);
        // slice144 takes in slice51 & ~slice39 by XOR. The updated slice144 is read twice below:
        // once masked by slice3 and once as the last term of a slice145 chain.
        engine.slice144 = engine.slice115 ^ engine.slice144;
        engine.slice115 = engine.slice3 & engine.slice144;
        engine.slice115 = engine.slice24 | engine.slice115;
        engine.slice129 = engine.slice51 | engine.slice39;
        engine.slice60 = engine.slice129 ^ engine.slice60;
        engine.slice66 = engine.slice60 ^ engine.slice66;
        engine.slice94 = engine.slice66 ^ engine.slice94;
        engine.slice91 = engine.slice129 ^ engine.slice91;
        engine.slice91 = engine.slice91 & (~ engine.slice24);
        // slice66 has just been folded into slice94, so it is free to hold slice3 & ~slice51. That
        // value waits until slice135 is ready.
        engine.slice66 = engine.slice3 & (~ engine.slice51);
        // slice60 now holds slice51 ^ slice39. Its earlier role ended when it was folded into
        // slice66, and this new value feeds many of the following steps.
        engine.slice60 = engine.slice51 ^ engine.slice39;
        // slice75 is built over eight steps that alternate AND, and-not, XOR and OR against
        // slice31, slice3, slice24 and slice45. It is then XORed into slice97. No other step reads
        // slice75, so only slice97 carries its result.
        engine.slice75 = engine.slice31 & engine.slice60;
        engine.slice75 = engine.slice108 ^ engine.slice75;
        engine.slice75 = engine.slice3 & (~ engine.slice75);
        engine.slice75 = engine.slice110 ^ engine.slice75;
        engine.slice75 = engine.slice75 & (~ engine.slice24);
        engine.slice75 = engine.slice50 ^ engine.slice75;
        engine.slice75 = engine.slice45 | engine.slice75;
        engine.slice75 = engine.slice94 ^ engine.slice75;
        // slice97 is written only here in this method. The later steps that read it get this
        // folded value.
        engine.slice97 = engine.slice75 ^ engine.slice97;
        engine.slice134 = engine.slice60 ^ engine.slice134;
        // XOR is order-free, so taking in slice60 and slice3 in either order gives the same
        // slice134. Both must still happen before slice134 is read near the end of the next
        // slice115 chain.
        engine.slice134 = engine.slice134 ^ engine.slice3;
        engine.slice145 = engine.slice60 ^ engine.slice145;
        engine.slice145 = engine.slice145 & (~ engine.slice3);
        engine.slice145 = engine.slice76 ^ engine.slice145;
        engine.slice98 = engine.slice145 ^ engine.slice98;
        // slice145 is rebuilt from scratch here, because its previous value has already been taken
        // into slice98.
        engine.slice145 = engine.slice3 & engine.slice60;
        engine.slice145 = engine.slice76 ^ engine.slice145;
        engine.slice91 = engine.slice145 ^ engine.slice91;
        engine.slice145 = engine.slice31 & engine.slice60;
        engine.slice145 = engine.slice123 ^ engine.slice145;
        engine.slice145 = engine.slice145 | engine.slice3;
        engine.slice145 = engine.slice144 ^ engine.slice145;
        engine.slice115 = engine.slice145 ^ engine.slice115;
        engine.slice115 = engine.slice115 & (~ engine.slice45);
        engine.slice115 = engine.slice98 ^ engine.slice115;
        // slice0 is written only here in this method: its entry value XOR the finished slice115
        // term. slice115 is reused at once for a new chain that ends in slice68 and slice13.
        engine.slice0 = engine.slice115 ^ engine.slice0;
        engine.slice115 = engine.slice31 & (~ engine.slice60);
        engine.slice115 = engine.slice129 ^ engine.slice115;
        engine.slice115 = engine.slice115 | engine.slice3;
        engine.slice115 = engine.slice92 ^ engine.slice115;
        engine.slice115 = engine.slice115 & (~ engine.slice24);
        engine.slice115 = engine.slice134 ^ engine.slice115;
        engine.slice68 = engine.slice115 ^ engine.slice68;
        // slice13 changes only here in this method. Its new value is its entry value XOR slice68.
        engine.slice13 = engine.slice68 ^ engine.slice13;
        engine.slice135 = engine.slice60 ^ engine.slice135;
        engine.slice66 = engine.slice135 ^ engine.slice66;
        engine.slice66 = engine.slice24 | engine.slice66;
        engine.slice66 = engine.slice138 ^ engine.slice66;
        engine.slice66 = engine.slice66 | engine.slice45;
        engine.slice66 = engine.slice91 ^ engine.slice66;
        // slice34 takes in the slice66 chain. slice66 is then reused for slice6 | slice34, which
        // stays in the field until slice53 is folded into it much later.
        engine.slice34 = engine.slice66 ^ engine.slice34;
        engine.slice66 = engine.slice6 | engine.slice34;
        // A group driven by slice44 begins here. slice53 folds in slice121 and slice17 and then
        // updates slice44, and several fields below are masked with the new slice44.
        engine.slice53 = engine.slice121 | engine.slice53;
        engine.slice53 = engine.slice17 ^ engine.slice53;
        engine.slice44 = engine.slice53 ^ engine.slice44;
        engine.slice64 = engine.slice64 & engine.slice44;
        engine.slice64 = engine.slice114 ^ engine.slice64;
        // Here the field's own old value is the complemented operand. So slice140 keeps the bits
        // of slice44 that slice140 did not have.
        engine.slice140 = engine.slice44 & (~ engine.slice140);
        engine.slice140 = engine.slice113 ^ engine.slice140;
        engine.slice140 = engine.slice140 & (~ engine.slice79);
        engine.slice122 = engine.slice44 & (~ engine.slice122);
        engine.slice122 = engine.slice143 ^ engine.slice122;
        engine.slice85 = engine.slice44 & (~ engine.slice85);
        engine.slice85 = engine.slice105 ^ engine.slice85;
        engine.slice85 = engine.slice79 | engine.slice85;
        engine.slice85 = engine.slice64 ^ engine.slice85;
        // slice35 is updated from slice85 and then gates a long run of terms. slice132, slice148,
        // slice109, slice131, slice61, slice81 and slice130, all formed near the top, are each
        // combined with this new slice35 below.
        engine.slice35 = engine.slice85 ^ engine.slice35;
        engine.slice85 = engine.slice35 | engine.slice95;
        engine.slice85 = engine.slice146 ^ engine.slice85;
        engine.slice85 = engine.slice7 & (~ engine.slice85);
        engine.slice132 = engine.slice132 ^ engine.slice35;
        engine.slice146 = engine.slice35 & (~ engine.slice137);
        engine.slice146 = engine.slice131 ^ engine.slice146;
        engine.slice64 = engine.slice146 & engine.slice7;
        // slice64 reduces to slice146 & ~slice7. Taking the overlap with slice7 out of slice146
        // leaves only the bits where slice7 is clear.
        engine.slice64 = engine.slice146 ^ engine.slice64;
        engine.slice64 = engine.slice55 & (~ engine.slice64);
        engine.slice103 = engine.slice35 | engine.slice103;
        engine.slice103 = engine.slice71 ^ engine.slice103;
        engine.slice103 = engine.slice7 & engine.slice103;
        engine.slice148 = engine.slice148 & (~ engine.slice35);
        engine.slice148 = engine.slice82 ^ engine.slice148;
        engine.slice148 = engine.slice7 & (~ engine.slice148);
        engine.slice109 = engine.slice35 & (~ engine.slice109);
        engine.slice109 = engine.slice137 ^ engine.slice109;
        engine.slice148 = engine.slice109 ^ engine.slice148;
        engine.slice147 = engine.slice147 & (~ engine.slice35);
        engine.slice147 = engine.slice48 ^ engine.slice147;
        engine.slice85 = engine.slice147 ^ engine.slice85;
        engine.slice85 = engine.slice55 & engine.slice85;
        engine.slice131 = engine.slice131 & (~ engine.slice35);
        engine.slice131 = engine.slice130 ^ engine.slice131;
        engine.slice131 = engine.slice7 & (~ engine.slice131);
        engine.slice131 = engine.slice132 ^ engine.slice131;
        engine.slice85 = engine.slice131 ^ engine.slice85;
        // slice2 is written only here in this method. slice2 and slice126 then seed five fields
        // with OR, and-not and XOR forms, and later groups read those fields.
        engine.slice2 = engine.slice85 ^ engine.slice2;
        engine.slice85 = engine.slice126 | engine.slice2;
        engine.slice131 = engine.slice126 | engine.slice2;
        engine.slice132 = engine.slice126 & (~ engine.slice2);
        engine.slice147 = engine.slice126 | engine.slice2;
        engine.slice109 = engine.slice2 | engine.slice126;
        // slice109 becomes slice2 & ~slice126, because XORing slice2 | slice126 with slice126
        // keeps only the bits set in slice2 alone.
        engine.slice109 = engine.slice126 ^ engine.slice109;
        engine.slice95 = engine.slice35 | engine.slice95;
        // slice95's entry value is ORed with slice35 and then XORed with slice139. slice139 still
        // holds the term built in the first statements of the method, and it is overwritten right
        // after this read.
        engine.slice95 = engine.slice139 ^ engine.slice95;
        engine.slice61 = engine.slice35 | engine.slice61;
        engine.slice61 = engine.slice137 ^ engine.slice61;
        engine.slice103 = engine.slice61 ^ engine.slice103;
        engine.slice61 = engine.slice20 & (~ engine.slice35);
        engine.slice137 = engine.slice137 & (~ engine.slice35);
        engine.slice137 = engine.slice153 ^ engine.slice137;
        // A sub-group over slice20, slice5, slice35, slice28, slice77 and slice112 begins here. It
        // reuses fields whose earlier values have already been consumed.
        engine.slice153 = engine.slice35 | engine.slice5;
        engine.slice139 = engine.slice20 & engine.slice153;
        // slice139 and slice82 both get slice20 & slice153. slice139 is combined with the narrowed
        // slice153 next, while slice82 keeps the plain AND for the XOR with slice105.
        engine.slice82 = engine.slice20 & engine.slice153;
        // slice153 becomes slice35 & ~slice5, because ANDing slice35 | slice5 with ~slice5 drops
        // every bit that came from slice5.
        engine.slice153 = engine.slice153 & (~ engine.slice5);
        engine.slice139 = engine.slice153 ^ engine.slice139;
        engine.slice139 = engine.slice28 & (~ engine.slice139);
        engine.slice153 = engine.slice20 & (~ engine.slice35);
        engine.slice146 = engine.slice20 & engine.slice35;
        engine.slice105 = engine.slice5 & (~ engine.slice35);
        engine.slice82 = engine.slice105 ^ engine.slice82;
        engine.slice93 = engine.slice82 ^ engine.slice93;
        engine.slice93 = engine.slice77 & engine.slice93;
        engine.slice105 = engine.slice20 & engine.slice105;
        engine.slice105 = engine.slice5 ^ engine.slice105;
        engine.slice82 = engine.slice35 & engine.slice5;
        engine.slice146 = engine.slice82 ^ engine.slice146;
        engine.slice146 = engine.slice28 & (~ engine.slice146);
        engine.slice146 = engine.slice105 ^ engine.slice146;
        engine.slice143 = engine.slice20 & engine.slice82;
        engine.slice143 = engine.slice28 & (~ engine.slice143);
        engine.slice143 = engine.slice111 ^ engine.slice143;
        engine.slice93 = engine.slice143 ^ engine.slice93;
        // Both of these steps read slice93 before it changes. The OR into slice143 comes first,
        // and then slice93 is narrowed to its overlap with slice112. Swapping them would feed the
        // narrowed value into the OR.
        engine.slice143 = engine.slice93 | engine.slice112;
        engine.slice93 = engine.slice112 & engine.slice93;
        engine.slice111 = engine.slice20 & (~ engine.slice82);
        engine.slice111 = engine.slice28 & (~ engine.slice111);
        engine.slice113 = engine.slice20 & (~ engine.slice82);
        engine.slice113 = engine.slice35 ^ engine.slice113;
        engine.slice88 = engine.slice113 ^ engine.slice88;
        engine.slice88 = engine.slice77 & (~ engine.slice88);
        engine.slice153 = engine.slice82 ^ engine.slice153;
        engine.slice113 = engine.slice28 & engine.slice153;
        engine.slice113 = engine.slice105 ^ engine.slice113;
        engine.slice113 = engine.slice77 & (~ engine.slice113);
        engine.slice153 = engine.slice28 & engine.slice153;
        engine.slice82 = engine.slice5 & (~ engine.slice82);
        engine.slice61 = engine.slice82 ^ engine.slice61;
        engine.slice153 = engine.slice61 ^ engine.slice153;
        engine.slice153 = engine.slice77 & (~ engine.slice153);
        engine.slice153 = engine.slice146 ^ engine.slice153;
        engine.slice82 = engine.slice20 & (~ engine.slice82);
        engine.slice82 = engine.slice35 ^ engine.slice82;
        engine.slice139 = engine.slice82 ^ engine.slice139;
        engine.slice88 = engine.slice139 ^ engine.slice88;
        // This works like the slice93 pair above. slice139 takes the OR with slice112 first, and a
        // few steps later slice88 is narrowed by slice112.
        engine.slice139 = engine.slice88 | engine.slice112;
        engine.slice139 = engine.slice153 ^ engine.slice139;
        engine.slice139 = engine.slice139 ^ engine.slice44;
        engine.slice147 = engine.slice139 & (~ engine.slice147);
        engine.slice88 = engine.slice112 & engine.slice88;
        engine.slice88 = engine.slice153 ^ engine.slice88;
        // slice32 changes only here in this method. Its new value is read in the groups that
        // follow, including straight away to mask slice109 into slice88.
        engine.slice32 = engine.slice88 ^ engine.slice32;
        engine.slice88 = engine.slice109 & (~ engine.slice32);
        engine.slice111 = engine.slice82 ^ engine.slice111;
        engine.slice113 = engine.slice111 ^ engine.slice113;
        engine.slice93 = engine.slice113 ^ engine.slice93;
        // slice47 is written only here, as its entry value XOR slice93. Later steps read it only
        // as an OR operand.
        engine.slice47 = engine.slice93 ^ engine.slice47;
        engine.slice143 = engine.slice113 ^ engine.slice143;
        engine.slice56 = engine.slice143 ^ engine.slice56;
        engine.slice143 = engine.slice56 & (~ engine.slice0);
        engine.slice143 = engine.slice0 ^ engine.slice143;
        engine.slice113 = engine.slice56 & engine.slice0;
        engine.slice81 = engine.slice35 | engine.slice81;
        engine.slice81 = engine.slice120 ^ engine.slice81;
        engine.slice81 = engine.slice7 & (~ engine.slice81);
        engine.slice81 = engine.slice137 ^ engine.slice81;
        engine.slice64 = engine.slice81 ^ engine.slice64;
        engine.slice21 = engine.slice64 ^ engine.slice21;
        engine.slice90 = engine.slice35 | engine.slice90;
        engine.slice90 = engine.slice71 ^ engine.slice90;
        engine.slice90 = engine.slice7 & (~ engine.slice90);
        engine.slice90 = engine.slice96 ^ engine.slice90;
        engine.slice90 = engine.slice55 & (~ engine.slice90);
        engine.slice90 = engine.slice103 ^ engine.slice90;
        engine.slice4 = engine.slice90 ^ engine.slice4;
        engine.slice90 = engine.slice4 & engine.slice19;
        // slice103 works out to slice19 & ~slice4, because it removes slice4 & slice19 from
        // slice19. That is the same value slice64 takes a few steps later.
        engine.slice103 = engine.slice19 & (~ engine.slice90);
        engine.slice96 = engine.slice4 & (~ engine.slice19);
        engine.slice71 = engine.slice96 & (~ engine.slice34);
        engine.slice64 = engine.slice19 & (~ engine.slice4);
        engine.slice81 = engine.slice34 & engine.slice64;
        engine.slice137 = engine.slice4 ^ engine.slice19;
        engine.slice120 = engine.slice19 | engine.slice4;
        // slice93 works out to slice4 & ~slice19, the same value as slice96. ORing slice19 in and
        // then masking it out leaves only the bits of slice4.
        engine.slice93 = engine.slice120 & (~ engine.slice19);
        engine.slice130 = engine.slice35 | engine.slice130;
        engine.slice130 = engine.slice104 ^ engine.slice130;
        engine.slice130 = engine.slice130 & engine.slice7;
        engine.slice130 = engine.slice95 ^ engine.slice130;
        engine.slice130 = engine.slice130 & engine.slice55;
        engine.slice130 = engine.slice148 ^ engine.slice130;
        // slice15 is written only here, from its entry value and the slice130 chain. The slice30
        // group below pairs the new slice15 with slice30 in several ways.
        engine.slice15 = engine.slice130 ^ engine.slice15;
        engine.slice99 = engine.slice44 & (~ engine.slice99);
        engine.slice99 = engine.slice12 ^ engine.slice99;
        engine.slice99 = engine.slice79 | engine.slice99;
        engine.slice102 = engine.slice44 & engine.slice102;
        engine.slice102 = engine.slice101 ^ engine.slice102;
        engine.slice140 = engine.slice102 ^ engine.slice140;
        engine.slice14 = engine.slice140 ^ engine.slice14;
        engine.slice140 = engine.slice14 ^ engine.slice37;
        engine.slice102 = engine.slice140 & engine.slice29;
        engine.slice102 = engine.slice141 ^ engine.slice102;
        engine.slice65 = engine.slice102 ^ engine.slice65;
        engine.slice102 = engine.slice14 & (~ engine.slice55);
        engine.slice141 = engine.slice55 | engine.slice102;
        engine.slice141 = engine.slice141 & (~ engine.slice37);
        engine.slice101 = engine.slice102 & (~ engine.slice37);
        // slice101 works out to slice102 & slice37, since a ^ (a & ~b) equals a & b.
        engine.slice101 = engine.slice102 ^ engine.slice101;
        engine.slice101 = engine.slice101 & engine.slice29;
        engine.slice12 = engine.slice102 ^ engine.slice37;
        engine.slice12 = engine.slice29 & engine.slice12;
        engine.slice102 = engine.slice37 | engine.slice102;
        engine.slice130 = engine.slice14 ^ engine.slice55;
        engine.slice127 = engine.slice130 ^ engine.slice127;
        engine.slice148 = engine.slice14 & (~ engine.slice37);
        engine.slice62 = engine.slice148 ^ engine.slice62;
        engine.slice62 = engine.slice62 & (~ engine.slice22);
        // slice148 gets slice14 & ~slice37 again. Neither input has changed since it last held
        // that value, so the field goes into the following chain unchanged.
        engine.slice148 = engine.slice14 & (~ engine.slice37);
        engine.slice148 = engine.slice130 ^ engine.slice148;
        engine.slice148 = engine.slice148 & engine.slice29;
        engine.slice148 = engine.slice141 ^ engine.slice148;
        engine.slice148 = engine.slice22 | engine.slice148;
        engine.slice141 = engine.slice14 | engine.slice55;
        engine.slice95 = engine.slice29 & (~ engine.slice141);
        engine.slice95 = engine.slice140 ^ engine.slice95;
        engine.slice73 = engine.slice95 ^ engine.slice73;
        engine.slice141 = engine.slice37 | engine.slice141;
        engine.slice141 = engine.slice14 ^ engine.slice141;
        engine.slice95 = engine.slice55 & (~ engine.slice14);
        // slice140 works out to slice55 & slice14. slice95 is slice55 & ~slice14, so masking
        // slice55 by it keeps the bits where slice14 is set.
        engine.slice140 = engine.slice55 & (~ engine.slice95);
        engine.slice140 = engine.slice37 | engine.slice140;
        engine.slice140 = engine.slice95 ^ engine.slice140;
        engine.slice140 = engine.slice29 & engine.slice140;
        engine.slice140 = engine.slice130 ^ engine.slice140;
        engine.slice149 = engine.slice140 ^ engine.slice149;
        engine.slice70 = engine.slice95 ^ engine.slice70;
        engine.slice70 = engine.slice70 & (~ engine.slice22);
        engine.slice70 = engine.slice101 ^ engine.slice70;
        engine.slice70 = engine.slice7 & (~ engine.slice70);
        engine.slice70 = engine.slice73 ^ engine.slice70;
        engine.slice30 = engine.slice70 ^ engine.slice30;
        engine.slice70 = engine.slice30 & (~ engine.slice15);
        // slice73 works out to slice30 & slice15, the same value slice140 gets two steps later.
        // slice70 is slice30 & ~slice15, and removing it from slice30 leaves the shared bits.
        engine.slice73 = engine.slice30 & (~ engine.slice70);
        engine.slice101 = engine.slice0 | engine.slice30;
        engine.slice140 = engine.slice30 & engine.slice15;
        engine.slice130 = engine.slice140 & engine.slice0;
        engine.slice104 = engine.slice15 | engine.slice30;
        engine.slice111 = engine.slice15 & (~ engine.slice30);
        // slice82 works out to slice15 | slice30, the same as slice104. The bits of slice15
        // outside slice30, plus slice30 itself, cover both inputs.
        engine.slice82 = engine.slice111 | engine.slice30;
        engine.slice153 = engine.slice15 ^ engine.slice30;
        engine.slice146 = engine.slice0 | engine.slice153;
        engine.slice95 = engine.slice37 | engine.slice95;
        engine.slice12 = engine.slice95 ^ engine.slice12;
        engine.slice133 = engine.slice12 ^ engine.slice133;
        engine.slice133 = engine.slice7 & engine.slice133;
        engine.slice133 = engine.slice149 ^ engine.slice133;
        engine.slice46 = engine.slice133 ^ engine.slice46;
        engine.slice133 = engine.slice14 & engine.slice55;
        engine.slice102 = engine.slice133 ^ engine.slice102;
        engine.slice102 = engine.slice29 | engine.slice102;
        engine.slice102 = engine.slice119 ^ engine.slice102;
        engine.slice86 = engine.slice102 ^ engine.slice86;
        engine.slice86 = engine.slice86 & engine.slice7;
        engine.slice86 = engine.slice65 ^ engine.slice86;
        // slice27 changes only here in this method. From this point on it is paired with slice6
        // and slice34 to form a family of masks.
        engine.slice27 = engine.slice86 ^ engine.slice27;
        engine.slice86 = engine.slice27 | engine.slice6;
        engine.slice86 = engine.slice34 & (~ engine.slice86);
        engine.slice65 = engine.slice27 | engine.slice34;
        engine.slice102 = engine.slice27 | engine.slice6;
        // slice119 and slice12 are both set to slice6 & ~slice27 here. The next two steps also
        // give slice149 and slice119 the same value, so later steps can read either field and get
        // identical bits.
        engine.slice119 = engine.slice6 & (~ engine.slice27);
        engine.slice149 = engine.slice119 & (~ engine.slice34);
        engine.slice119 = engine.slice119 & (~ engine.slice34);
        engine.slice12 = engine.slice6 & (~ engine.slice27);
        engine.slice133 = engine.slice133 & (~ engine.slice37);
        engine.slice95 = engine.slice133 & engine.slice29;
        engine.slice95 = engine.slice127 ^ engine.slice95;
        engine.slice62 = engine.slice95 ^ engine.slice62;
        engine.slice62 = engine.slice7 & (~ engine.slice62);
        engine.slice133 = engine.slice29 & (~ engine.slice133);
        engine.slice133 = engine.slice141 ^ engine.slice133;
        engine.slice148 = engine.slice133 ^ engine.slice148;
        engine.slice62 = engine.slice148 ^ engine.slice62;
        // slice49 changes only here in this method. slice62 has just been consumed, so it is
        // reused for slice49 & ~slice0.
        engine.slice49 = engine.slice62 ^ engine.slice49;
        engine.slice62 = engine.slice49 & (~ engine.slice0);
        engine.slice106 = engine.slice44 & (~ engine.slice106);
        engine.slice106 = engine.slice87 ^ engine.slice106;
        engine.slice99 = engine.slice106 ^ engine.slice99;
        // slice18 is updated here and drives the group that follows, together with slice11,
        // slice51, slice26, slice3, slice83, slice33, slice84, slice107, slice125 and slice116.
        engine.slice18 = engine.slice99 ^ engine.slice18;
        engine.slice99 = engine.slice3 & (~ engine.slice18);
        engine.slice99 = engine.slice125 ^ engine.slice99;
        engine.slice99 = engine.slice99 & (~ engine.slice11);
        engine.slice151 = engine.slice18 | engine.slice151;
        engine.slice151 = engine.slice83 ^ engine.slice151;
        engine.slice151 = engine.slice151 ^ engine.slice11;
        engine.slice106 = engine.slice84 & (~ engine.slice18);
        engine.slice106 = engine.slice107 ^ engine.slice106;
        engine.slice87 = engine.slice18 | engine.slice83;
        engine.slice87 = engine.slice3 ^ engine.slice87;
        engine.slice100 = engine.slice87 ^ engine.slice100;
        engine.slice87 = engine.slice33 & (~ engine.slice18);
        engine.slice87 = engine.slice84 ^ engine.slice87;
        engine.slice87 = engine.slice87 & engine.slice11;
        engine.slice148 = engine.slice18 | engine.slice33;
        engine.slice148 = engine.slice83 ^ engine.slice148;
        engine.slice148 = engine.slice11 | engine.slice148;
        engine.slice133 = engine.slice18 | engine.slice33;
        engine.slice141 = engine.slice107 ^ engine.slice18;
        engine.slice141 = engine.slice11 & (~ engine.slice141);
        engine.slice141 = engine.slice133 ^ engine.slice141;
        engine.slice141 = engine.slice51 | engine.slice141;
        engine.slice133 = engine.slice3 & (~ engine.slice18);
        engine.slice133 = engine.slice11 | engine.slice133;
        engine.slice95 = engine.slice125 & (~ engine.slice18);
        // slice95 works out to slice125 & slice18, because XORing slice125 with slice125 &
        // ~slice18 leaves the bits where slice18 is set.
        engine.slice95 = engine.slice125 ^ engine.slice95;
        engine.slice117 = engine.slice95 ^ engine.slice117;
        engine.slice117 = engine.slice51 | engine.slice117;
        engine.slice99 = engine.slice95 ^ engine.slice99;
        engine.slice99 = engine.slice51 | engine.slice99;
        engine.slice87 = engine.slice95 ^ engine.slice87;
        engine.slice87 = engine.slice87 & (~ engine.slice51);
        engine.slice87 = engine.slice18 ^ engine.slice87;
        engine.slice87 = engine.slice26 & (~ engine.slice87);
        engine.slice150 = engine.slice95 ^ engine.slice150;
        engine.slice95 = engine.slice11 | engine.slice18;
        engine.slice141 = engine.slice95 ^ engine.slice141;
        engine.slice141 = engine.slice26 & (~ engine.slice141);
        engine.slice95 = engine.slice107 & (~ engine.slice18);
        engine.slice95 = engine.slice33 ^ engine.slice95;
        engine.slice95 = engine.slice95 & engine.slice11;
        engine.slice95 = engine.slice33 ^ engine.slice95;
        engine.slice95 = engine.slice51 | engine.slice95;
        engine.slice127 = engine.slice18 | engine.slice83;
        // slice125 is changed in place only after its entry value has been read by the earlier
        // steps of this group. Moving this update up would change those results.
        engine.slice125 = engine.slice125 & (~ engine.slice18);
        engine.slice125 = engine.slice84 ^ engine.slice125;
        engine.slice69 = engine.slice125 ^ engine.slice69;
        engine.slice69 = engine.slice69 & (~ engine.slice51);
        engine.slice69 = engine.slice151 ^ engine.slice69;
        engine.slice151 = engine.slice116 & (~ engine.slice18);
        engine.slice151 = engine.slice3 ^ engine.slice151;
        engine.slice151 = engine.slice151 & engine.slice11;
        engine.slice151 = engine.slice127 ^ engine.slice151;
        engine.slice117 = engine.slice151 ^ engine.slice117;
        engine.slice107 = engine.slice107 & (~ engine.slice18);
        engine.slice107 = engine.slice83 ^ engine.slice107;
        engine.slice83 = engine.slice11 & (~ engine.slice107);
        engine.slice83 = engine.slice106 ^ engine.slice83;
        engine.slice95 = engine.slice83 ^ engine.slice95;
        engine.slice141 = engine.slice95 ^ engine.slice141;
        engine.slice40 = engine.slice141 ^ engine.slice40;
        engine.slice133 = engine.slice107 ^ engine.slice133;
        engine.slice99 = engine.slice133 ^ engine.slice99;
        engine.slice87 = engine.slice99 ^ engine.slice87;
        engine.slice36 = engine.slice87 ^ engine.slice36;
        engine.slice152 = engine.slice18 | engine.slice152;
        engine.slice152 = engine.slice116 ^ engine.slice152;
        engine.slice148 = engine.slice152 ^ engine.slice148;
        engine.slice148 = engine.slice148 & (~ engine.slice51);
        engine.slice148 = engine.slice150 ^ engine.slice148;
        engine.slice148 = engine.slice26 & (~ engine.slice148);
        engine.slice148 = engine.slice117 ^ engine.slice148;
        // slice23 changes only here in this method. The new value starts a block that combines
        // slice23 with slice2, slice126, slice139, slice30 and slice0.
        engine.slice23 = engine.slice148 ^ engine.slice23;
        engine.slice148 = engine.slice2 | engine.slice23;
        engine.slice85 = engine.slice148 ^ engine.slice85;
        engine.slice147 = engine.slice85 ^ engine.slice147;
        engine.slice147 = engine.slice30 & (~ engine.slice147);
        engine.slice148 = engine.slice126 | engine.slice148;
        engine.slice148 = engine.slice139 | engine.slice148;
        engine.slice82 = engine.slice23 & engine.slice82;
        engine.slice82 = engine.slice30 ^ engine.slice82;
        engine.slice117 = engine.slice126 | engine.slice23;
        engine.slice150 = engine.slice23 & engine.slice111;
        engine.slice116 = engine.slice2 ^ engine.slice23;
        engine.slice87 = engine.slice139 | engine.slice116;
        engine.slice99 = engine.slice116 & (~ engine.slice126);
        engine.slice99 = engine.slice2 ^ engine.slice99;
        engine.slice133 = engine.slice116 ^ engine.slice126;
        engine.slice107 = engine.slice116 & (~ engine.slice126);
        engine.slice141 = engine.slice23 & engine.slice30;
        engine.slice141 = engine.slice0 | engine.slice141;
        engine.slice141 = engine.slice82 ^ engine.slice141;
        engine.slice82 = engine.slice2 & (~ engine.slice23);
        engine.slice95 = engine.slice82 & (~ engine.slice126);
        engine.slice95 = engine.slice95 & (~ engine.slice139);
        engine.slice148 = engine.slice82 ^ engine.slice148;
        engine.slice148 = engine.slice30 & (~ engine.slice148);
        engine.slice83 = engine.slice82 | engine.slice23;
        engine.slice106 = engine.slice83 ^ engine.slice126;
        engine.slice95 = engine.slice106 ^ engine.slice95;
        engine.slice82 = engine.slice82 & (~ engine.slice139);
        engine.slice82 = engine.slice85 ^ engine.slice82;
        engine.slice82 = engine.slice30 & engine.slice82;
        engine.slice82 = engine.slice95 ^ engine.slice82;
        engine.slice95 = engine.slice23 & engine.slice2;
        engine.slice85 = engine.slice95 & (~ engine.slice139);
        engine.slice85 = engine.slice99 ^ engine.slice85;
        engine.slice85 = engine.slice30 & (~ engine.slice85);
        engine.slice106 = engine.slice95 & (~ engine.slice126);
        // slice106 works out to slice95 & slice126. Here slice95 is slice23 & slice2, so the
        // result is the bits where all three fields are set.
        engine.slice106 = engine.slice95 ^ engine.slice106;
        engine.slice87 = engine.slice106 ^ engine.slice87;
        engine.slice87 = engine.slice30 & (~ engine.slice87);
        engine.slice106 = engine.slice106 & (~ engine.slice139);
        engine.slice106 = engine.slice117 ^ engine.slice106;
        engine.slice85 = engine.slice106 ^ engine.slice85;
        engine.slice95 = engine.slice139 | engine.slice95;
        engine.slice95 = engine.slice133 ^ engine.slice95;
        engine.slice148 = engine.slice95 ^ engine.slice148;
        engine.slice95 = engine.slice153 ^ engine.slice23;
        engine.slice133 = engine.slice23 & (~ engine.slice111);
        engine.slice133 = engine.slice140 ^ engine.slice133;
        engine.slice106 = engine.slice23 & engine.slice140;
        engine.slice146 = engine.slice106 ^ engine.slice146;
        engine.slice106 = engine.slice23 & (~ engine.slice126);
        engine.slice131 = engine.slice23 ^ engine.slice131;
        engine.slice117 = engine.slice139 & (~ engine.slice131);
        engine.slice117 = engine.slice99 ^ engine.slice117;
        engine.slice87 = engine.slice117 ^ engine.slice87;
        engine.slice117 = engine.slice23 & (~ engine.slice153);
        // slice117 works out to slice153 | slice23. Where slice153 is set the XOR gives 1, and
        // elsewhere it passes slice23 through. For example, 0101 ^ (0011 & ~0101) gives 0111.
        engine.slice117 = engine.slice153 ^ engine.slice117;
        engine.slice104 = engine.slice23 & (~ engine.slice104);
        engine.slice104 = engine.slice111 ^ engine.slice104;
        engine.slice99 = engine.slice23 & (~ engine.slice2);
        // slice151 works out to slice23 & slice2, the same bits slice95 was given a few steps
        // above. slice99 was slice23 & ~slice2, and removing it from slice23 leaves the shared
        // bits.
        engine.slice151 = engine.slice23 & (~ engine.slice99);
        engine.slice127 = engine.slice126 | engine.slice151;
        engine.slice127 = engine.slice116 ^ engine.slice127;
        engine.slice127 = engine.slice127 & (~ engine.slice139);
        engine.slice127 = engine.slice131 ^ engine.slice127;
        engine.slice147 = engine.slice127 ^ engine.slice147;
        engine.slice107 = engine.slice151 ^ engine.slice107;
        engine.slice106 = engine.slice151 ^ engine.slice106;
        engine.slice151 = engine.slice99 & (~ engine.slice126);
        // slice151 works out to slice99 & slice126, and two steps later slice131 works out to
        // slice126 & ~slice99. Together the two split slice126 by slice99.
        engine.slice151 = engine.slice99 ^ engine.slice151;
        engine.slice127 = engine.slice30 & (~ engine.slice151);
        engine.slice131 = engine.slice126 | engine.slice99;
        engine.slice131 = engine.slice99 ^ engine.slice131;
        engine.slice131 = engine.slice139 & (~ engine.slice131);
        engine.slice131 = engine.slice116 ^ engine.slice131;
        engine.slice127 = engine.slice131 ^ engine.slice127;
        engine.slice131 = engine.slice139 | engine.slice99;
        engine.slice131 = engine.slice106 ^ engine.slice131;
        engine.slice131 = engine.slice30 & engine.slice131;
        engine.slice131 = engine.slice151 ^ engine.slice131;
        // slice99 is reused only after its value has been read by the steps just above. From here
        // it holds a new chain that ends by XORing in slice30.
        engine.slice99 = engine.slice126 | engine.slice99;
        engine.slice99 = engine.slice83 ^ engine.slice99;
        engine.slice99 = engine.slice139 | engine.slice99;
        engine.slice99 = engine.slice107 ^ engine.slice99;
        engine.slice99 = engine.slice99 ^ engine.slice30;
        engine.slice107 = engine.slice23 & (~ engine.slice70);
        engine.slice107 = engine.slice73 ^ engine.slice107;
        engine.slice83 = engine.slice0 | engine.slice107;
        engine.slice83 = engine.slice104 ^ engine.slice83;
        engine.slice107 = engine.slice0 | engine.slice107;
        engine.slice107 = engine.slice70 ^ engine.slice107;
        engine.slice104 = engine.slice23 & (~ engine.slice30);
        engine.slice104 = engine.slice111 ^ engine.slice104;
        engine.slice104 = engine.slice0 | engine.slice104;
        engine.slice104 = engine.slice133 ^ engine.slice104;
        engine.slice73 = engine.slice23 & (~ engine.slice73);
        engine.slice73 = engine.slice153 ^ engine.slice73;
        engine.slice73 = engine.slice0 | engine.slice73;
        engine.slice73 = engine.slice150 ^ engine.slice73;
        engine.slice150 = engine.slice23 & (~ engine.slice30);
        // slice150 works out to slice23 | slice30, because slice30 XOR the bits of slice23 outside
        // slice30 covers both inputs.
        engine.slice150 = engine.slice30 ^ engine.slice150;
        engine.slice153 = engine.slice150 & (~ engine.slice0);
        engine.slice153 = engine.slice23 ^ engine.slice153;
        engine.slice150 = engine.slice0 | engine.slice150;
        engine.slice70 = engine.slice23 & engine.slice70;
        engine.slice70 = engine.slice30 ^ engine.slice70;
        engine.slice150 = engine.slice70 ^ engine.slice150;
        engine.slice133 = engine.slice0 | engine.slice70;
        engine.slice133 = engine.slice95 ^ engine.slice133;
        engine.slice111 = engine.slice23 & (~ engine.slice30);
        engine.slice111 = engine.slice0 | engine.slice111;
        engine.slice111 = engine.slice117 ^ engine.slice111;
        engine.slice140 = engine.slice23 & engine.slice140;
        engine.slice140 = engine.slice15 ^ engine.slice140;
        engine.slice140 = engine.slice0 & engine.slice140;
        engine.slice140 = engine.slice95 ^ engine.slice140;
        engine.slice80 = engine.slice152 ^ engine.slice80;
        engine.slice80 = engine.slice51 | engine.slice80;
        engine.slice80 = engine.slice100 ^ engine.slice80;
        engine.slice80 = engine.slice80 & engine.slice26;
        engine.slice80 = engine.slice69 ^ engine.slice80;
        // slice41 changes only here in this method. The steps that follow pair it with slice6,
        // slice27 and slice34, much like the slice27 masks above.
        engine.slice41 = engine.slice80 ^ engine.slice41;
        engine.slice80 = engine.slice41 & (~ engine.slice6);
        engine.slice69 = engine.slice6 & (~ engine.slice41);
        engine.slice100 = engine.slice69 & (~ engine.slice27);
        // slice100 works out to slice69 & slice27, since a ^ (a & ~b) equals a & b. It is then
        // masked by ~slice34.
        engine.slice100 = engine.slice69 ^ engine.slice100;
        engine.slice100 = engine.slice100 & (~ engine.slice34);
        engine.slice69 = engine.slice69 & (~ engine.slice27);
        engine.slice69 = engine.slice80 ^ engine.slice69;
        engine.slice152 = engine.slice69 & (~ engine.slice34);
        engine.slice69 = engine.slice69 & (~ engine.slice34);
        engine.slice95 = engine.slice41 ^ engine.slice6;
        engine.slice117 = engine.slice95 & (~ engine.slice27);
        engine.slice151 = engine.slice41 & engine.slice6;
        engine.slice106 = engine.slice6 & (~ engine.slice151);
        engine.slice65 = engine.slice106 ^ engine.slice65;
        engine.slice116 = engine.slice27 | engine.slice106;
        engine.slice116 = engine.slice80 ^ engine.slice116;
        engine.slice116 = engine.slice116 ^ engine.slice34;
        engine.slice102 = engine.slice106 ^ engine.slice102;
        engine.slice125 = engine.slice102 & (~ engine.slice34);
        engine.slice69 = engine.slice102 ^ engine.slice69;
        engine.slice12 = engine.slice151 ^ engine.slice12;
        engine.slice149 = engine.slice12 ^ engine.slice149;
        engine.slice84 = engine.slice151 & (~ engine.slice27);
        engine.slice84 = engine.slice84 & (~ engine.slice34);
        engine.slice84 = engine.slice106 ^ engine.slice84;
        engine.slice106 = engine.slice27 | engine.slice151;
        engine.slice61 = engine.slice6 | engine.slice41;
        engine.slice105 = engine.slice61 & (~ engine.slice27);
        engine.slice114 = engine.slice27 | engine.slice61;
        // slice114 works out to slice27 & ~slice61, because XORing slice27 | slice61 with slice61
        // leaves the bits of slice27 alone. slice34 is then XORed in.
        engine.slice114 = engine.slice61 ^ engine.slice114;
        engine.slice114 = engine.slice114 ^ engine.slice34;
        engine.slice53 = engine.slice27 | engine.slice61;
        engine.slice53 = engine.slice80 ^ engine.slice53;
        engine.slice66 = engine.slice53 ^ engine.slice66;
        engine.slice53 = engine.slice61 & (~ engine.slice27);
        engine.slice53 = engine.slice151 ^ engine.slice53;
        engine.slice53 = engine.slice53 & (~ engine.slice34);
        engine.slice80 = engine.slice61 & (~ engine.slice6);
        engine.slice152 = engine.slice80 ^ engine.slice152;
        engine.slice117 = engine.slice80 ^ engine.slice117;
        engine.slice119 = engine.slice117 ^ engine.slice119;
        engine.slice117 = engine.slice34 & (~ engine.slice117);
        engine.slice117 = engine.slice102 ^ engine.slice117;
        engine.slice102 = engine.slice27 | engine.slice80;
        engine.slice102 = engine.slice151 ^ engine.slice102;
        engine.slice125 = engine.slice102 ^ engine.slice125;
        engine.slice105 = engine.slice80 ^ engine.slice105;
        engine.slice105 = engine.slice34 | engine.slice105;
        engine.slice105 = engine.slice12 ^ engine.slice105;
        engine.slice61 = engine.slice27 | engine.slice61;
        engine.slice61 = engine.slice95 ^ engine.slice61;
        engine.slice53 = engine.slice61 ^ engine.slice53;
        // slice72 and slice63 still hold their entry values here. Both fields are reused as
        // temporaries a few steps later, so this read has to stay before those writes.
        engine.slice44 = engine.slice72 & engine.slice44;
        engine.slice44 = engine.slice63 ^ engine.slice44;
        engine.slice79 = engine.slice44 | engine.slice79;
        engine.slice79 = engine.slice122 ^ engine.slice79;
        // slice1 changes only here in this method. The steps that follow combine it mostly with
        // slice16, slice24, slice31, slice9 and slice57.
        engine.slice1 = engine.slice79 ^ engine.slice1;
        engine.slice79 = engine.slice16 & engine.slice1;
        // slice122 works out to slice16 & ~slice1, because slice79 is slice16 & slice1 and
        // removing it from slice16 leaves the bits where slice1 is clear.
        engine.slice122 = engine.slice16 & (~ engine.slice79);
        engine.slice122 = engine.slice24 | engine.slice122;
        engine.slice122 = engine.slice31 & engine.slice122;
        engine.slice67 = engine.slice79 ^ engine.slice67;
        engine.slice67 = engine.slice31 & (~ engine.slice67);
        engine.slice124 = engine.slice67 ^ engine.slice124;
        engine.slice124 = engine.slice57 | engine.slice124;
        engine.slice67 = engine.slice79 & (~ engine.slice24);
        // slice67 works out to slice79 & slice24. It is then split into an AND part and an and-not
        // part against slice31 over the next two steps.
        engine.slice67 = engine.slice79 ^ engine.slice67;
        engine.slice79 = engine.slice31 & engine.slice67;
        engine.slice67 = engine.slice31 & (~ engine.slice67);
        engine.slice44 = engine.slice1 ^ engine.slice16;
        engine.slice63 = engine.slice24 | engine.slice44;
        engine.slice72 = engine.slice24 | engine.slice44;
        // slice72 works out to slice24 & ~slice44, and slice61 a few steps later works out to
        // slice44 & slice24. Both follow from the XOR-with-own-overlap pattern.
        engine.slice72 = engine.slice44 ^ engine.slice72;
        engine.slice72 = engine.slice31 & (~ engine.slice72);
        engine.slice61 = engine.slice44 & (~ engine.slice24);
        engine.slice61 = engine.slice44 ^ engine.slice61;
        engine.slice79 = engine.slice61 ^ engine.slice79;
        engine.slice122 = engine.slice61 ^ engine.slice122;
        engine.slice78 = engine.slice44 ^ engine.slice78;
        engine.slice72 = engine.slice78 ^ engine.slice72;
        engine.slice72 = engine.slice9 | engine.slice72;
        engine.slice72 = engine.slice122 ^ engine.slice72;
        engine.slice72 = engine.slice57 | engine.slice72;
        engine.slice122 = engine.slice31 & engine.slice78;
        engine.slice78 = engine.slice78 & (~ engine.slice31);
        engine.slice44 = engine.slice24 | engine.slice44;
        engine.slice44 = engine.slice1 ^ engine.slice44;
        engine.slice61 = engine.slice1 & (~ engine.slice16);
        engine.slice61 = engine.slice61 ^ engine.slice24;
        engine.slice78 = engine.slice61 ^ engine.slice78;
        engine.slice95 = engine.slice24 | engine.slice1;
        engine.slice95 = engine.slice31 & (~ engine.slice95);
        engine.slice95 = engine.slice44 ^ engine.slice95;
        engine.slice95 = engine.slice95 & (~ engine.slice9);
        engine.slice44 = engine.slice1 | engine.slice16;
        engine.slice12 = engine.slice31 & engine.slice44;
        engine.slice12 = engine.slice61 ^ engine.slice12;
        engine.slice95 = engine.slice12 ^ engine.slice95;
        engine.slice44 = engine.slice44 & (~ engine.slice16);
        engine.slice122 = engine.slice44 ^ engine.slice122;
        engine.slice122 = engine.slice9 | engine.slice122;
        engine.slice122 = engine.slice79 ^ engine.slice122;
        engine.slice122 = engine.slice57 & engine.slice122;
        engine.slice59 = engine.slice1 | engine.slice59;
        engine.slice59 = engine.slice89 ^ engine.slice59;
        engine.slice54 = engine.slice59 ^ engine.slice54;
        engine.slice59 = engine.slice36 | engine.slice54;
        engine.slice119 = engine.slice54 & (~ engine.slice119);
        engine.slice119 = engine.slice69 ^ engine.slice119;
        engine.slice65 = engine.slice54 & engine.slice65;
        engine.slice65 = engine.slice100 ^ engine.slice65;
        engine.slice65 = engine.slice65 | engine.slice47;
        engine.slice100 = engine.slice54 & (~ engine.slice21);
        engine.slice69 = engine.slice21 | engine.slice100;
        engine.slice86 = engine.slice54 & (~ engine.slice86);
        engine.slice86 = engine.slice125 ^ engine.slice86;
        engine.slice106 = engine.slice54 & (~ engine.slice106);
        engine.slice106 = engine.slice152 ^ engine.slice106;
        engine.slice106 = engine.slice47 | engine.slice106;
        engine.slice152 = engine.slice21 | engine.slice54;
        engine.slice84 = engine.slice54 & engine.slice84;
        engine.slice84 = engine.slice116 ^ engine.slice84;
        engine.slice65 = engine.slice84 ^ engine.slice65;
        // slice3 changes only here in this method. Every earlier step in the method read its entry
        // value, and the steps below read this folded one.
        engine.slice3 = engine.slice65 ^ engine.slice3;
        engine.slice53 = engine.slice54 & (~ engine.slice53);
        engine.slice53 = engine.slice117 ^ engine.slice53;
        engine.slice106 = engine.slice53 ^ engine.slice106;
        engine.slice106 = engine.slice106 ^ engine.slice16;
        engine.slice53 = engine.slice54 & engine.slice21;
        engine.slice117 = engine.slice21 & (~ engine.slice54);
        engine.slice65 = engine.slice36 & (~ engine.slice117);
        engine.slice84 = engine.slice21 & (~ engine.slice117);
        engine.slice66 = engine.slice54 & engine.slice66;
        engine.slice66 = engine.slice114 ^ engine.slice66;
        engine.slice66 = engine.slice47 | engine.slice66;
        engine.slice66 = engine.slice86 ^ engine.slice66;
        engine.slice22 = engine.slice66 ^ engine.slice22;
        engine.slice149 = engine.slice54 & engine.slice149;
        engine.slice149 = engine.slice105 ^ engine.slice149;
        engine.slice149 = engine.slice149 & (~ engine.slice47);
        engine.slice149 = engine.slice119 ^ engine.slice149;
        // slice5 is written only here, from its entry value and the slice149 chain. The slice8
        // group below reads this new value, for example when slice146 is formed from slice5 and
        // slice26.
        engine.slice5 = engine.slice149 ^ engine.slice5;
        engine.slice149 = engine.slice54 ^ engine.slice21;
        engine.slice118 = engine.slice1 | engine.slice118;
        engine.slice118 = engine.slice74 ^ engine.slice118;
        engine.slice10 = engine.slice118 ^ engine.slice10;
        engine.slice118 = engine.slice1 & (~ engine.slice24);
        engine.slice118 = engine.slice16 ^ engine.slice118;
        engine.slice67 = engine.slice118 ^ engine.slice67;
        engine.slice118 = engine.slice24 | engine.slice1;
        // slice118 works out to slice24 & ~slice1, because XORing slice24 | slice1 with slice1
        // keeps the bits set in slice24 alone.
        engine.slice118 = engine.slice1 ^ engine.slice118;
        engine.slice74 = engine.slice31 & (~ engine.slice118);
        engine.slice74 = engine.slice63 ^ engine.slice74;
        engine.slice74 = engine.slice9 | engine.slice74;
        engine.slice128 = engine.slice1 | engine.slice128;
        engine.slice128 = engine.slice142 ^ engine.slice128;
        // slice8 changes only here in this method. The following steps AND slice8 into five fields
        // built in the slice23 block and mask each result with slice56, and two more fields are
        // later ANDed with slice8 too.
        engine.slice8 = engine.slice128 ^ engine.slice8;
        engine.slice141 = engine.slice8 & engine.slice141;
        engine.slice141 = engine.slice107 ^ engine.slice141;
        engine.slice141 = engine.slice56 & engine.slice141;
        engine.slice146 = engine.slice8 & engine.slice146;
        engine.slice146 = engine.slice73 ^ engine.slice146;
        engine.slice146 = engine.slice146 | engine.slice56;
        engine.slice70 = engine.slice8 & engine.slice70;
        engine.slice70 = engine.slice130 ^ engine.slice70;
        engine.slice70 = engine.slice56 | engine.slice70;
        engine.slice111 = engine.slice8 & engine.slice111;
        engine.slice111 = engine.slice83 ^ engine.slice111;
        engine.slice111 = engine.slice111 & (~ engine.slice56);
        engine.slice150 = engine.slice8 & engine.slice150;
        engine.slice150 = engine.slice104 ^ engine.slice150;
        engine.slice70 = engine.slice150 ^ engine.slice70;
        engine.slice39 = engine.slice70 ^ engine.slice39;
        engine.slice153 = engine.slice8 & (~ engine.slice153);
        engine.slice153 = engine.slice133 ^ engine.slice153;
        engine.slice146 = engine.slice153 ^ engine.slice146;
        engine.slice26 = engine.slice146 ^ engine.slice26;
        engine.slice146 = engine.slice5 & (~ engine.slice26);
        // slice146 works out to slice5 & slice26, using the a ^ (a & ~b) pattern. slice26 was
        // updated in the step just before.
        engine.slice146 = engine.slice5 ^ engine.slice146;
        engine.slice133 = engine.slice26 | engine.slice5;
        engine.slice70 = engine.slice5 ^ engine.slice26;
        engine.slice150 = engine.slice5 & (~ engine.slice26);
        engine.slice141 = engine.slice153 ^ engine.slice141;
        engine.slice29 = engine.slice141 ^ engine.slice29;
        engine.slice101 = engine.slice8 & engine.slice101;
        engine.slice101 = engine.slice140 ^ engine.slice101;
        engine.slice111 = engine.slice101 ^ engine.slice111;
        // slice77 changes only here in this method. The two steps that follow split slice5 against
        // it into an OR and an and-not form.
        engine.slice77 = engine.slice111 ^ engine.slice77;
        engine.slice111 = engine.slice5 | engine.slice77;
        engine.slice101 = engine.slice5 & (~ engine.slice77);
        engine.slice58 = engine.slice58 & (~ engine.slice1);
        engine.slice58 = engine.slice136 ^ engine.slice58;
        engine.slice52 = engine.slice58 ^ engine.slice52;
        engine.slice58 = engine.slice40 & engine.slice52;
        engine.slice136 = engine.slice32 ^ engine.slice52;
        engine.slice140 = engine.slice40 & engine.slice136;
        engine.slice141 = engine.slice32 & (~ engine.slice52);
        // slice153 works out to slice52 | slice32, the same value slice104 takes next. slice141 is
        // slice32 & ~slice52, so ORing it with slice52 covers both inputs.
        engine.slice153 = engine.slice52 | engine.slice141;
        engine.slice104 = engine.slice32 | engine.slice52;
        engine.slice83 = engine.slice52 & (~ engine.slice32);
        // slice130 works out to slice52 & slice32. slice83 is slice52 & ~slice32, so removing it
        // from slice52 leaves the shared bits.
        engine.slice130 = engine.slice52 & (~ engine.slice83);
        engine.slice73 = engine.slice46 & (~ engine.slice83);
        engine.slice107 = engine.slice1 & (~ engine.slice24);
        engine.slice128 = engine.slice107 & (~ engine.slice31);
        engine.slice128 = engine.slice9 | engine.slice128;
        engine.slice128 = engine.slice78 ^ engine.slice128;
        engine.slice124 = engine.slice128 ^ engine.slice124;
        // slice38 is written only here. Its new value masks three fields from the slice23 block,
        // and each result is folded into slice14, slice35 or slice18 in turn.
        engine.slice38 = engine.slice124 ^ engine.slice38;
        engine.slice131 = engine.slice38 & (~ engine.slice131);
        engine.slice131 = engine.slice127 ^ engine.slice131;
        engine.slice14 = engine.slice131 ^ engine.slice14;
        engine.slice131 = engine.slice14 & (~ engine.slice22);
        engine.slice127 = engine.slice29 | engine.slice14;
        engine.slice124 = engine.slice14 & engine.slice22;
        engine.slice82 = engine.slice38 & (~ engine.slice82);
        engine.slice82 = engine.slice147 ^ engine.slice82;
        engine.slice82 = engine.slice82 ^ engine.slice1;
        engine.slice147 = engine.slice82 & engine.slice106;
        engine.slice87 = engine.slice38 & (~ engine.slice87);
        engine.slice87 = engine.slice99 ^ engine.slice87;
        engine.slice35 = engine.slice87 ^ engine.slice35;
        engine.slice87 = engine.slice35 & (~ engine.slice5);
        engine.slice99 = engine.slice5 | engine.slice35;
        engine.slice85 = engine.slice38 & engine.slice85;
        engine.slice85 = engine.slice148 ^ engine.slice85;
        engine.slice18 = engine.slice85 ^ engine.slice18;
        engine.slice85 = engine.slice18 & (~ engine.slice26);
        engine.slice148 = engine.slice26 | engine.slice18;
        engine.slice107 = engine.slice31 & engine.slice107;
        engine.slice107 = engine.slice118 ^ engine.slice107;
        engine.slice107 = engine.slice9 | engine.slice107;
        engine.slice107 = engine.slice67 ^ engine.slice107;
        engine.slice122 = engine.slice107 ^ engine.slice122;
        // slice25 changes only here in this method. From here to the end it is combined with
        // slice32, slice52, slice40, slice83, slice126 and slice2 in many forms.
        engine.slice25 = engine.slice122 ^ engine.slice25;
        engine.slice122 = engine.slice25 & (~ engine.slice104);
        engine.slice122 = engine.slice40 & engine.slice122;
        engine.slice67 = engine.slice25 & (~ engine.slice52);
        engine.slice67 = engine.slice40 | engine.slice67;
        engine.slice104 = engine.slice104 ^ engine.slice25;
        engine.slice122 = engine.slice104 ^ engine.slice122;
        engine.slice118 = engine.slice25 & engine.slice32;
        engine.slice118 = engine.slice52 ^ engine.slice118;
        engine.slice118 = engine.slice40 & engine.slice118;
        engine.slice128 = engine.slice25 & (~ engine.slice83);
        engine.slice128 = engine.slice141 ^ engine.slice128;
        engine.slice78 = engine.slice40 & engine.slice128;
        engine.slice78 = engine.slice130 ^ engine.slice78;
        engine.slice142 = engine.slice25 & engine.slice153;
        engine.slice142 = engine.slice32 ^ engine.slice142;
        engine.slice58 = engine.slice142 ^ engine.slice58;
        engine.slice58 = engine.slice46 & engine.slice58;
        engine.slice142 = engine.slice126 | engine.slice25;
        engine.slice63 = engine.slice2 | engine.slice142;
        engine.slice142 = engine.slice2 | engine.slice142;
        engine.slice142 = engine.slice25 ^ engine.slice142;
        engine.slice119 = engine.slice25 & (~ engine.slice32);
        engine.slice119 = engine.slice136 ^ engine.slice119;
        engine.slice105 = engine.slice40 & engine.slice119;
        engine.slice119 = engine.slice119 & (~ engine.slice40);
        engine.slice66 = engine.slice25 & (~ engine.slice130);
        engine.slice66 = engine.slice52 ^ engine.slice66;
        engine.slice86 = engine.slice25 & engine.slice126;
        engine.slice114 = engine.slice86 & (~ engine.slice32);
        engine.slice114 = engine.slice109 ^ engine.slice114;
        engine.slice114 = engine.slice114 & (~ engine.slice97);
        engine.slice116 = engine.slice86 & (~ engine.slice2);
        engine.slice125 = engine.slice86 ^ engine.slice2;
        engine.slice125 = engine.slice125 | engine.slice32;
        engine.slice125 = engine.slice86 ^ engine.slice125;
        engine.slice125 = engine.slice97 | engine.slice125;
        engine.slice89 = engine.slice25 & (~ engine.slice83);
        // slice89 works out to slice25 | slice83, because XORing slice83 with the bits of slice25
        // outside slice83 covers both inputs.
        engine.slice89 = engine.slice83 ^ engine.slice89;
        engine.slice89 = engine.slice89 & (~ engine.slice40);
        engine.slice89 = engine.slice128 ^ engine.slice89;
        engine.slice73 = engine.slice89 ^ engine.slice73;
        engine.slice89 = engine.slice126 ^ engine.slice25;
        engine.slice63 = engine.slice89 ^ engine.slice63;
        engine.slice128 = engine.slice32 & engine.slice63;
        engine.slice128 = engine.slice97 | engine.slice128;
        engine.slice63 = engine.slice32 & (~ engine.slice63);
        engine.slice79 = engine.slice2 | engine.slice89;
        engine.slice44 = engine.slice79 | engine.slice32;
        engine.slice44 = engine.slice142 ^ engine.slice44;
        engine.slice125 = engine.slice44 ^ engine.slice125;
        engine.slice125 = engine.slice10 & engine.slice125;
        engine.slice79 = engine.slice79 & (~ engine.slice32);
        engine.slice44 = engine.slice25 & (~ engine.slice126);
        engine.slice88 = engine.slice44 ^ engine.slice88;
        engine.slice88 = engine.slice88 & (~ engine.slice97);
        engine.slice142 = engine.slice44 ^ engine.slice2;
        engine.slice44 = engine.slice25 & (~ engine.slice44);
        engine.slice44 = engine.slice2 | engine.slice44;
        engine.slice44 = engine.slice86 ^ engine.slice44;
        engine.slice44 = engine.slice32 & (~ engine.slice44);
        engine.slice44 = engine.slice89 ^ engine.slice44;
        engine.slice12 = engine.slice25 & engine.slice83;
        // slice12 works out to slice83 & ~slice25, since XORing slice83 with its overlap with
        // slice25 removes exactly that overlap.
        engine.slice12 = engine.slice83 ^ engine.slice12;
        engine.slice12 = engine.slice40 & (~ engine.slice12);
        engine.slice12 = engine.slice104 ^ engine.slice12;
        engine.slice58 = engine.slice12 ^ engine.slice58;
        engine.slice12 = engine.slice25 & (~ engine.slice32);
        engine.slice12 = engine.slice52 ^ engine.slice12;
        engine.slice119 = engine.slice12 ^ engine.slice119;
        engine.slice119 = engine.slice46 & (~ engine.slice119);
        engine.slice104 = engine.slice40 & (~ engine.slice12);
        engine.slice104 = engine.slice66 ^ engine.slice104;
        engine.slice104 = engine.slice46 & engine.slice104;
        engine.slice66 = engine.slice25 & (~ engine.slice136);
        // slice66 works out to slice25 | slice136. It is masked by slice40 further below, after
        // slice140 has been combined with it.
        engine.slice66 = engine.slice136 ^ engine.slice66;
        engine.slice140 = engine.slice66 ^ engine.slice140;
        engine.slice140 = engine.slice46 & (~ engine.slice140);
        engine.slice140 = engine.slice78 ^ engine.slice140;
        engine.slice140 = engine.slice4 | engine.slice140;
        engine.slice66 = engine.slice40 & (~ engine.slice66);
        engine.slice78 = engine.slice25 & (~ engine.slice141);
        engine.slice78 = engine.slice136 ^ engine.slice78;
        engine.slice78 = engine.slice40 | engine.slice78;
        engine.slice78 = engine.slice12 ^ engine.slice78;
        engine.slice104 = engine.slice78 ^ engine.slice104;
        engine.slice140 = engine.slice104 ^ engine.slice140;
        // slice7 gets its second and last update here, folding in the slice140 chain on top of the
        // value set in the first group.
        engine.slice7 = engine.slice140 ^ engine.slice7;
        engine.slice127 = engine.slice7 & engine.slice127;
        engine.slice140 = engine.slice25 & (~ engine.slice32);
        engine.slice140 = engine.slice130 ^ engine.slice140;
        engine.slice130 = engine.slice40 & (~ engine.slice140);
        engine.slice130 = engine.slice140 ^ engine.slice130;
        engine.slice140 = engine.slice25 & engine.slice52;
        engine.slice140 = engine.slice136 ^ engine.slice140;
        engine.slice136 = engine.slice40 & engine.slice140;
        engine.slice136 = engine.slice32 ^ engine.slice136;
        engine.slice136 = engine.slice46 & engine.slice136;
        engine.slice136 = engine.slice118 ^ engine.slice136;
        engine.slice136 = engine.slice4 | engine.slice136;
        engine.slice67 = engine.slice140 ^ engine.slice67;
        engine.slice119 = engine.slice67 ^ engine.slice119;
        engine.slice136 = engine.slice119 ^ engine.slice136;
        engine.slice20 = engine.slice136 ^ engine.slice20;
        engine.slice136 = engine.slice35 & (~engine.slice20);
        // slice119 works out to slice35 & slice20. slice136 is slice35 & ~slice20, so removing it
        // from slice35 leaves the shared bits.
        engine.slice119 = engine.slice35 & (~ engine.slice136);
        engine.slice99 = engine.slice136 ^ engine.slice99;
        engine.slice99 = engine.slice99 & (~ engine.slice77);
        engine.slice99 = engine.slice20 ^ engine.slice99;
        engine.slice67 = engine.slice5 | engine.slice136;
        engine.slice67 = engine.slice35 ^ engine.slice67;
        engine.slice67 = engine.slice77 | engine.slice67;
        engine.slice140 = engine.slice5 | engine.slice136;
        engine.slice118 = engine.slice136 & (~ engine.slice5);
        engine.slice104 = engine.slice20 & (~ engine.slice35);
        engine.slice78 = engine.slice5 | engine.slice104;
        engine.slice12 = engine.slice5 | engine.slice104;
        engine.slice12 = engine.slice119 ^ engine.slice12;
        engine.slice119 = engine.slice35 | engine.slice104;
        engine.slice78 = engine.slice119 ^ engine.slice78;
        engine.slice78 = engine.slice77 | engine.slice78;
        engine.slice119 = engine.slice119 & (~ engine.slice5);
        engine.slice119 = engine.slice20 ^ engine.slice119;
        engine.slice78 = engine.slice119 ^ engine.slice78;
        engine.slice104 = engine.slice104 & (~ engine.slice5);
        engine.slice104 = engine.slice136 ^ engine.slice104;
        engine.slice101 = engine.slice104 ^ engine.slice101;
        engine.slice104 = engine.slice35 | engine.slice20;
        engine.slice87 = engine.slice104 ^ engine.slice87;
        engine.slice104 = engine.slice77 & (~ engine.slice87);
        engine.slice104 = engine.slice20 ^ engine.slice104;
        engine.slice67 = engine.slice87 ^ engine.slice67;
        engine.slice87 = engine.slice20 ^ engine.slice5;
        engine.slice136 = engine.slice87 | engine.slice77;
        engine.slice136 = engine.slice118 ^ engine.slice136;
        engine.slice87 = engine.slice87 | engine.slice77;
        engine.slice87 = engine.slice12 ^ engine.slice87;
        engine.slice12 = engine.slice20 ^ engine.slice35;
        engine.slice140 = engine.slice12 ^ engine.slice140;
        engine.slice111 = engine.slice140 ^ engine.slice111;
        engine.slice140 = engine.slice25 & engine.slice153;
        engine.slice66 = engine.slice140 ^ engine.slice66;
        engine.slice66 = engine.slice46 & engine.slice66;
        engine.slice66 = engine.slice122 ^ engine.slice66;
        engine.slice66 = engine.slice66 & (~ engine.slice4);
        engine.slice66 = engine.slice73 ^ engine.slice66;
        // slice51 gets its second update here, and the steps that follow pair the new slice51 with
        // slice39 and slice3. slice66 and slice73 both become slice51 & ~slice39, and slice122,
        // slice140 and slice119 all become slice51 & slice39.
        engine.slice51 = engine.slice66 ^ engine.slice51;
        engine.slice66 = engine.slice51 & (~ engine.slice39);
        engine.slice73 = engine.slice51 & (~ engine.slice39);
        engine.slice122 = engine.slice51 & engine.slice39;
        engine.slice140 = engine.slice51 & engine.slice39;
        engine.slice12 = engine.slice51 & engine.slice3;
        engine.slice118 = engine.slice39 ^ engine.slice51;
        engine.slice118 = engine.slice3 & engine.slice118;
        engine.slice119 = engine.slice51 & engine.slice39;
        engine.slice153 = engine.slice25 & engine.slice153;
        engine.slice153 = engine.slice141 ^ engine.slice153;
        engine.slice105 = engine.slice153 ^ engine.slice105;
        engine.slice105 = engine.slice46 & (~ engine.slice105);
        engine.slice105 = engine.slice130 ^ engine.slice105;
        engine.slice105 = engine.slice105 & (~ engine.slice4);
        engine.slice105 = engine.slice58 ^ engine.slice105;
        // slice43 is written only here in this method. Its new value is its entry value XOR the
        // finished slice105 chain.
        engine.slice43 = engine.slice105 ^ engine.slice43;
        engine.slice105 = engine.slice126 & (~ engine.slice25);
        // slice58 works out to slice126 | slice25, because the bits of slice126 outside slice25,
        // ORed with slice25, cover both inputs.
        engine.slice58 = engine.slice105 | engine.slice25;
        engine.slice130 = engine.slice58 & (~ engine.slice2);
        engine.slice130 = engine.slice126 ^ engine.slice130;
        engine.slice79 = engine.slice130 ^ engine.slice79;
        engine.slice128 = engine.slice79 ^ engine.slice128;
        engine.slice125 = engine.slice128 ^ engine.slice125;
        engine.slice125 = engine.slice125 ^ engine.slice24;
        // slice128 and slice153 both get slice106 | slice125, and slice79 and slice141 both get
        // slice125 & ~slice106. Each pair therefore holds identical bits after these four steps.
        engine.slice128 = engine.slice106 | engine.slice125;
        engine.slice79 = engine.slice125 & (~ engine.slice106);
        engine.slice153 = engine.slice106 | engine.slice125;
        engine.slice141 = engine.slice125 & (~ engine.slice106);
        engine.slice63 = engine.slice130 ^ engine.slice63;
        engine.slice58 = engine.slice58 & (~ engine.slice2);
        engine.slice58 = engine.slice58 & (~ engine.slice32);
        engine.slice58 = engine.slice116 ^ engine.slice58;
        engine.slice58 = engine.slice10 & (~ engine.slice58);
        engine.slice132 = engine.slice105 ^ engine.slice132;
        engine.slice132 = engine.slice132 | engine.slice32;
        engine.slice132 = engine.slice2 ^ engine.slice132;
        engine.slice132 = engine.slice97 | engine.slice132;
        engine.slice116 = engine.slice2 | engine.slice105;
        engine.slice116 = engine.slice126 ^ engine.slice116;
        engine.slice83 = engine.slice32 & engine.slice116;
        engine.slice83 = engine.slice142 ^ engine.slice83;
        engine.slice83 = engine.slice83 & (~ engine.slice97);
        engine.slice83 = engine.slice44 ^ engine.slice83;
        engine.slice116 = engine.slice116 & (~ engine.slice32);
        engine.slice116 = engine.slice89 ^ engine.slice116;
        engine.slice132 = engine.slice116 ^ engine.slice132;
        engine.slice116 = engine.slice105 & (~ engine.slice2);
        // slice116 works out to slice105 & slice2. It is then masked by slice32 and XORed with
        // slice109.
        engine.slice116 = engine.slice105 ^ engine.slice116;
        engine.slice116 = engine.slice32 & engine.slice116;
        engine.slice116 = engine.slice109 ^ engine.slice116;
        engine.slice114 = engine.slice116 ^ engine.slice114;
        engine.slice114 = engine.slice10 & (~ engine.slice114);
        engine.slice114 = engine.slice83 ^ engine.slice114;
        // slice37 is written only here in this method, from the finished slice114 chain. The last
        // steps pair it with slice29: slice114 and slice116 both get slice37 & ~slice29, and
        // slice109 and slice44 both get slice37 & slice29.
        engine.slice37 = engine.slice114 ^ engine.slice37;
        engine.slice114 = engine.slice37 & (~ engine.slice29);
        engine.slice83 = engine.slice29 ^ engine.slice37;
        engine.slice116 = engine.slice37 & (~ engine.slice29);
        engine.slice109 = engine.slice37 & engine.slice29;
        engine.slice44 = engine.slice37 & engine.slice29;
        // This final step reuses slice61, combining slice2 | slice105 with slice89. Any value the
        // field held before is replaced.
        engine.slice61 = engine.slice2 | engine.slice105;
        engine.slice61 = engine.slice89 ^ engine.slice61;
    }
}
