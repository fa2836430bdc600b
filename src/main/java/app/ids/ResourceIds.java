/*
 * Holds a table of int arrays (Styleable_N) and int positions into them (Styleable_N_Index_K), all
 * as public static fields of an abstract class with no methods. A caller reads a value by pairing
 * an array with one of its index fields; for example, Styleable_26[Styleable_26_Index_20] yields
 * Styleable_26[20], which is 2130903217. Java builds all of this state once, in declaration order,
 * when the class is first initialized, and the whole program shares it. No field is final, so any
 * code may reassign an index or overwrite an array element, and every later reader sees that
 * change.
 */
package app.ids;

/**
 * 资源id引用
 */

public abstract class ResourceIds {
    // 各属性在对应数组中的下标
    public static int Styleable_26_Index_20 = 20;
    /**
     * Fields ending in _Index_0 have no initializer, so Java gives them the default int value 0,
     * which is the first position of their array. Styleable_45_Index_0 therefore selects
     * Styleable_45[0], which is 2130903125. Because the fields are not final, they are not
     * compile-time constants: readers load the current value at run time, and a switch cannot use
     * these fields as case labels.
     */
    public static int Styleable_45_Index_0;
    public static int Styleable_71_Index_0;
    /**
     * Styleable_109 has ten entries, and its index fields cover all of them, from 0 to 9. Index 6
     * picks the seventh value, 2130903333. Styleable_109 skips 2130903331 between positions 4 and
     * 5, so positions cannot be computed from the values: position 5 holds 2130903332, not
     * 2130903331.
     */
    public static int Styleable_109_Index_6 = 6;
    public static int Styleable_125_Index_10 = 10;
    /**
     * Styleable_125 has 67 entries (positions 0 to 66). This field selects Styleable_125[64],
     * which is 2130903972. The index fields for this array stop at 56 and resume at 59, so
     * positions 57 and 58 (2130903906 and 2130903909) have no named index here.
     */
    public static int Styleable_125_Index_64 = 64;
    public static int Styleable_26_Index_21 = 21;
    /**
     * Styleable_45 has two entries, so index 1 is its last slot and selects 2130903126. Any index
     * of 2 or more would throw ArrayIndexOutOfBoundsException when used on this array.
     */
    public static int Styleable_45_Index_1 = 1;
    public static int Styleable_71_Index_1 = 1;
    /**
     * Styleable_79 holds {2130903906, 2130903909}, so index 0 reads 2130903906. The same value
     * sits at Styleable_26[37], Styleable_46[13], Styleable_71[17] and Styleable_125[57]. A value
     * that is shared between arrays does not share a position, so an index is only meaningful with
     * the array named in its own field.
     */
    public static int Styleable_79_Index_0;
    public static int Styleable_109_Index_7 = 7;
    public static int Styleable_125_Index_11 = 11;
    public static int Styleable_125_Index_65 = 65;
    public static int Styleable_26_Index_22 = 22;
    public static int Styleable_71_Index_2 = 2;
    public static int Styleable_79_Index_1 = 1;
    public static int Styleable_109_Index_8 = 8;
    public static int Styleable_125_Index_12 = 12;
    /**
     * Index 66 is the last valid position of the 67-entry Styleable_125 and selects 2130903974.
     * Raising this field to 67 or more, for example by a runtime assignment, would make every
     * lookup through it throw ArrayIndexOutOfBoundsException.
     */
    public static int Styleable_125_Index_66 = 66;
    public static int Styleable_26_Index_23 = 23;
    /**
     * Styleable_46 has 17 entries. Its index fields cover positions 0 to 12, then 15 and 16, so
     * position 0 yields 16842766 and position 12 yields 2130903888. No field in this class names
     * positions 13 or 14 of this array.
     */
    public static int Styleable_46_Index_0;
    public static int Styleable_71_Index_3 = 3;
    public static int Styleable_109_Index_9 = 9;
    public static int Styleable_125_Index_13 = 13;
    public static int Styleable_26_Index_24 = 24;
    public static int Styleable_46_Index_1 = 1;
    public static int Styleable_71_Index_4 = 4;
    public static int Styleable_80_Index_0;
    public static int Styleable_125_Index_14 = 14;
    /**
     * Styleable_126 is {16842804, 2130903413, 2130903414}. Its three index fields, 0 to 2, address
     * every element, so Styleable_126_Index_2 reads 2130903414.
     */
    public static int Styleable_126_Index_0;
    public static int Styleable_26_Index_25 = 25;
    public static int Styleable_46_Index_2 = 2;
    public static int Styleable_71_Index_5 = 5;
    public static int Styleable_80_Index_1 = 1;
    public static int Styleable_125_Index_15 = 15;
    public static int Styleable_126_Index_1 = 1;
    public static int Styleable_26_Index_26 = 26;
    public static int Styleable_46_Index_3 = 3;
    public static int Styleable_71_Index_6 = 6;
    public static int Styleable_80_Index_2 = 2;
    public static int Styleable_125_Index_16 = 16;
    public static int Styleable_126_Index_2 = 2;
    public static int Styleable_26_Index_27 = 27;
    public static int Styleable_46_Index_4 = 4;
    public static int Styleable_71_Index_7 = 7;
    public static int Styleable_125_Index_17 = 17;
    /**
     * Styleable_23 has 22 entries, and its index fields run from 0 to 20. Index 0 reads 16843039;
     * index 20 reads 2130903906. The final slot, position 21 (2130903909), has no index field.
     */
    public static int Styleable_23_Index_0;
    public static int Styleable_26_Index_28 = 28;
    public static int Styleable_46_Index_5 = 5;
    public static int Styleable_71_Index_8 = 8;
    public static int Styleable_81_Index_0;
    /**
     * Styleable_113 has eight entries, and its index fields 0 to 7 cover all of them. Index 0
     * reads 16843039 and index 7 reads 2130903754. Position 6 holds 2130903401, a value that also
     * appears in Styleable_11[3] and Styleable_46[4].
     */
    public static int Styleable_113_Index_0;
    public static int Styleable_125_Index_18 = 18;
    public static int Styleable_23_Index_1 = 1;
    public static int Styleable_26_Index_29 = 29;
    public static int Styleable_46_Index_6 = 6;
    public static int Styleable_71_Index_9 = 9;
    public static int Styleable_81_Index_1 = 1;
    public static int Styleable_113_Index_1 = 1;
    public static int Styleable_125_Index_19 = 19;
    public static int Styleable_23_Index_2 = 2;
    public static int Styleable_26_Index_30 = 30;
    public static int Styleable_46_Index_7 = 7;
    public static int Styleable_71_Index_10 = 10;
    public static int Styleable_81_Index_2 = 2;
    public static int Styleable_113_Index_2 = 2;
    public static int Styleable_125_Index_20 = 20;
    public static int Styleable_23_Index_3 = 3;
    public static int Styleable_26_Index_31 = 31;
    public static int Styleable_46_Index_8 = 8;
    public static int Styleable_71_Index_11 = 11;
    public static int Styleable_113_Index_3 = 3;
    public static int Styleable_125_Index_21 = 21;
    public static int Styleable_23_Index_4 = 4;
    public static int Styleable_26_Index_32 = 32;
    public static int Styleable_46_Index_9 = 9;
    public static int Styleable_71_Index_12 = 12;
    public static int Styleable_113_Index_4 = 4;
    public static int Styleable_125_Index_22 = 22;
    public static int Styleable_23_Index_5 = 5;
    public static int Styleable_26_Index_33 = 33;
    public static int Styleable_46_Index_10 = 10;
    public static int Styleable_71_Index_13 = 13;
    /**
     * Styleable_83 has five entries, addressed by indices 0 to 4. Index 0 yields 2130903695 and
     * index 4 yields 2130904098.
     */
    public static int Styleable_83_Index_0;
    public static int Styleable_113_Index_5 = 5;
    public static int Styleable_125_Index_23 = 23;
    public static int Styleable_23_Index_6 = 6;
    public static int Styleable_26_Index_34 = 34;
    public static int Styleable_46_Index_11 = 11;
    public static int Styleable_71_Index_14 = 14;
    public static int Styleable_83_Index_1 = 1;
    public static int Styleable_113_Index_6 = 6;
    public static int Styleable_125_Index_24 = 24;
    public static int Styleable_23_Index_7 = 7;
    public static int Styleable_26_Index_35 = 35;
    public static int Styleable_46_Index_12 = 12;
    public static int Styleable_71_Index_15 = 15;
    public static int Styleable_83_Index_2 = 2;
    public static int Styleable_113_Index_7 = 7;
    public static int Styleable_125_Index_25 = 25;
    public static int Styleable_23_Index_8 = 8;
    public static int Styleable_26_Index_36 = 36;
    /**
     * Between Styleable_46_Index_12 and this field the numbering jumps, so 15 selects
     * Styleable_46[15], which is 2130903916. Index 16, the next field, reads the last element,
     * 2130904143. An index must be the element's real position in the array, not a count of the
     * index fields declared for it.
     */
    public static int Styleable_46_Index_15 = 15;
    public static int Styleable_71_Index_16 = 16;
    public static int Styleable_83_Index_3 = 3;
    public static int Styleable_125_Index_26 = 26;
    public static int Styleable_23_Index_9 = 9;
    public static int Styleable_26_Index_37 = 37;
    public static int Styleable_46_Index_16 = 16;
    /**
     * Styleable_71 has 21 entries, and its index fields cover 0 to 16, then 19 and 20. Index 19
     * yields 2130903959 and index 20 yields 2130903960. The skipped positions 17 and 18 hold
     * 2130903906 and 2130903909.
     */
    public static int Styleable_71_Index_19 = 19;
    public static int Styleable_83_Index_4 = 4;
    public static int Styleable_125_Index_27 = 27;
    public static int Styleable_23_Index_10 = 10;
    /**
     * Styleable_26 has 42 entries, and its index fields cover 0 to 37 and then 39 to 41. This one
     * selects Styleable_26[39], which is 2130903916; position 38 (2130903909) has no field.
     */
    public static int Styleable_26_Index_39 = 39;
    public static int Styleable_71_Index_20 = 20;
    public static int Styleable_125_Index_28 = 28;
    public static int Styleable_23_Index_11 = 11;
    public static int Styleable_26_Index_40 = 40;
    /**
     * Styleable_47 has a single element, 2130903125. That is the same number as Styleable_45[0],
     * but the two arrays are separate objects, so writing to an element of one leaves the other
     * unchanged.
     */
    public static int Styleable_47_Index_0;
    public static int Styleable_125_Index_29 = 29;
    public static int Styleable_23_Index_12 = 12;
    public static int Styleable_26_Index_41 = 41;
    public static int Styleable_72_Index_0;
    public static int Styleable_125_Index_30 = 30;
    public static int Styleable_23_Index_13 = 13;
    public static int Styleable_48_Index_0;
    public static int Styleable_72_Index_1 = 1;
    public static int Styleable_125_Index_31 = 31;
    public static int Styleable_23_Index_14 = 14;
    public static int Styleable_27_Index_0;
    public static int Styleable_48_Index_1 = 1;
    public static int Styleable_72_Index_2 = 2;
    public static int Styleable_125_Index_32 = 32;
    public static int Styleable_23_Index_15 = 15;
    public static int Styleable_27_Index_1 = 1;
    public static int Styleable_125_Index_33 = 33;
    public static int Styleable_23_Index_16 = 16;
    public static int Styleable_27_Index_2 = 2;
    /**
     * Styleable_73 has ten entries, but its index fields begin at 1 and skip 5. Index 1 reads
     * 2130903356; position 0 (16843277) and position 5 (2130903815) are not named by any field
     * here.
     */
    public static int Styleable_73_Index_1 = 1;
    public static int Styleable_125_Index_34 = 34;
    public static int Styleable_23_Index_17 = 17;
    public static int Styleable_27_Index_3 = 3;
    public static int Styleable_73_Index_2 = 2;
    public static int Styleable_125_Index_35 = 35;
    public static int Styleable_23_Index_18 = 18;
    public static int Styleable_27_Index_4 = 4;
    public static int Styleable_51_Index_0;
    public static int Styleable_73_Index_3 = 3;
    /**
     * Styleable_123 has 16 entries. Its index fields cover 0 to 10, then 12 and 14, so index 12
     * reads 2130903484 and index 14 reads 2130904012. Positions 11, 13 and 15 have no field.
     */
    public static int Styleable_123_Index_0;
    public static int Styleable_125_Index_36 = 36;
    public static int Styleable_23_Index_19 = 19;
    public static int Styleable_27_Index_5 = 5;
    public static int Styleable_51_Index_1 = 1;
    public static int Styleable_73_Index_4 = 4;
    public static int Styleable_123_Index_1 = 1;
    public static int Styleable_125_Index_37 = 37;
    public static int Styleable_23_Index_20 = 20;
    public static int Styleable_27_Index_6 = 6;
    public static int Styleable_51_Index_2 = 2;
    public static int Styleable_73_Index_6 = 6;
    public static int Styleable_123_Index_2 = 2;
    public static int Styleable_125_Index_38 = 38;
    public static int Styleable_73_Index_7 = 7;
    public static int Styleable_123_Index_3 = 3;
    public static int Styleable_125_Index_39 = 39;
    public static int Styleable_73_Index_8 = 8;
    public static int Styleable_123_Index_4 = 4;
    public static int Styleable_125_Index_40 = 40;
    public static int Styleable_29_Index_0;
    public static int Styleable_73_Index_9 = 9;
    public static int Styleable_123_Index_5 = 5;
    public static int Styleable_125_Index_41 = 41;
    /**
     * This field and the other _Index_0 fields rely on the default value 0. Their place in the
     * declaration order does not matter, because no initializer in this class reads another field;
     * moving a declaration leaves every value the same.
     */
    public static int Styleable_26_Index_0;
    public static int Styleable_29_Index_1 = 1;
    public static int Styleable_123_Index_6 = 6;
    public static int Styleable_125_Index_42 = 42;
    public static int Styleable_26_Index_1 = 1;
    public static int Styleable_74_Index_0;
    public static int Styleable_123_Index_7 = 7;
    public static int Styleable_125_Index_43 = 43;
    public static int Styleable_26_Index_2 = 2;
    public static int Styleable_30_Index_0;
    public static int Styleable_74_Index_1 = 1;
    public static int Styleable_123_Index_8 = 8;
    public static int Styleable_125_Index_44 = 44;
    public static int Styleable_26_Index_3 = 3;
    public static int Styleable_30_Index_1 = 1;
    public static int Styleable_74_Index_2 = 2;
    public static int Styleable_123_Index_9 = 9;
    public static int Styleable_125_Index_45 = 45;
    public static int Styleable_26_Index_4 = 4;
    public static int Styleable_30_Index_2 = 2;
    public static int Styleable_74_Index_3 = 3;
    public static int Styleable_123_Index_10 = 10;
    public static int Styleable_125_Index_46 = 46;
    /**
     * Styleable_11 has eight entries, matched by index fields 0 to 7. Index 0 reads 16842964 and
     * index 7 reads 2130903957.
     */
    public static int Styleable_11_Index_0;
    public static int Styleable_26_Index_5 = 5;
    public static int Styleable_74_Index_4 = 4;
    public static int Styleable_102_Index_0;
    /**
     * The next index field declared for Styleable_123 after 10 is 12 (2130903484). Index 14, the
     * field after that, reads 2130904012, two slots before the end of the 16-entry array.
     */
    public static int Styleable_123_Index_12 = 12;
    public static int Styleable_125_Index_47 = 47;
    public static int Styleable_11_Index_1 = 1;
    public static int Styleable_26_Index_6 = 6;
    public static int Styleable_74_Index_5 = 5;
    public static int Styleable_123_Index_14 = 14;
    public static int Styleable_125_Index_48 = 48;
    public static int Styleable_11_Index_2 = 2;
    public static int Styleable_26_Index_7 = 7;
    public static int Styleable_74_Index_6 = 6;
    public static int Styleable_125_Index_49 = 49;
    public static int Styleable_11_Index_3 = 3;
    public static int Styleable_26_Index_8 = 8;
    public static int Styleable_74_Index_7 = 7;
    /**
     * Styleable_124 holds only 2130904062, so this zero index is its only valid position.
     */
    public static int Styleable_124_Index_0;
    public static int Styleable_125_Index_50 = 50;
    public static int Styleable_11_Index_4 = 4;
    public static int Styleable_26_Index_9 = 9;
    public static int Styleable_74_Index_8 = 8;
    public static int Styleable_125_Index_51 = 51;
    public static int Styleable_11_Index_5 = 5;
    public static int Styleable_26_Index_10 = 10;
    public static int Styleable_74_Index_9 = 9;
    /**
     * Index 0 of Styleable_125 reads 16842766. Seven of Styleable_125's values are below
     * 2130903146: positions 0 to 6, from 16842766 to 16843098. The rest run in ascending order
     * from 2130903146 up to 2130903974 at position 66.
     */
    public static int Styleable_125_Index_0;
    public static int Styleable_125_Index_52 = 52;
    public static int Styleable_11_Index_6 = 6;
    public static int Styleable_26_Index_11 = 11;
    public static int Styleable_107_Index_0;
    public static int Styleable_125_Index_1 = 1;
    public static int Styleable_125_Index_53 = 53;
    public static int Styleable_11_Index_7 = 7;
    public static int Styleable_26_Index_12 = 12;
    public static int Styleable_125_Index_2 = 2;
    public static int Styleable_125_Index_54 = 54;
    public static int Styleable_26_Index_13 = 13;
    public static int Styleable_76_Index_0;
    public static int Styleable_125_Index_3 = 3;
    public static int Styleable_125_Index_55 = 55;
    public static int Styleable_26_Index_14 = 14;
    public static int Styleable_76_Index_1 = 1;
    public static int Styleable_109_Index_0;
    public static int Styleable_125_Index_4 = 4;
    public static int Styleable_125_Index_56 = 56;
    public static int Styleable_13_Index_0;
    public static int Styleable_26_Index_15 = 15;
    public static int Styleable_76_Index_2 = 2;
    public static int Styleable_109_Index_1 = 1;
    public static int Styleable_125_Index_5 = 5;
    /**
     * After Styleable_125_Index_56 (2130903862), the next declared index for this array is 59,
     * which reads 2130903944. The values at 57 and 58 sit between them in the array.
     */
    public static int Styleable_125_Index_59 = 59;
    public static int Styleable_13_Index_1 = 1;
    public static int Styleable_26_Index_16 = 16;
    public static int Styleable_70_Index_0;
    public static int Styleable_109_Index_2 = 2;
    public static int Styleable_125_Index_6 = 6;
    public static int Styleable_125_Index_60 = 60;
    public static int Styleable_13_Index_2 = 2;
    public static int Styleable_26_Index_17 = 17;
    public static int Styleable_70_Index_1 = 1;
    public static int Styleable_109_Index_3 = 3;
    public static int Styleable_125_Index_7 = 7;
    public static int Styleable_125_Index_61 = 61;
    public static int Styleable_26_Index_18 = 18;
    public static int Styleable_70_Index_2 = 2;
    public static int Styleable_78_Index_0;
    public static int Styleable_109_Index_4 = 4;
    public static int Styleable_125_Index_8 = 8;
    public static int Styleable_125_Index_62 = 62;
    public static int Styleable_26_Index_19 = 19;
    public static int Styleable_78_Index_1 = 1;
    public static int Styleable_109_Index_5 = 5;
    public static int Styleable_125_Index_9 = 9;
    /**
     * This is the last index field; it selects Styleable_125[63], which is 2130903948. Each index
     * field holds the number that follows "Index_" in its name, and every one falls inside the
     * length of the array it is named for. Any change to an array's contents must keep these
     * numbers aligned with the positions.
     */
    public static int Styleable_125_Index_63 = 63;
    // 属性id数组
    public static int[] Styleable_1 = {2130903104, 2130903111, 2130903112, 2130903309, 2130903310, 2130903311, 2130903312,
            2130903313, 2130903314, 2130903352, 2130903369, 2130903370, 2130903401, 2130903516, 2130903523, 2130903529,
            2130903530, 2130903534, 2130903551, 2130903572, 2130903694, 2130903810, 2130903858, 2130903865, 2130903866,
            2130903967, 2130903971, 2130904097, 2130904110};
    /**
     * Styleable_2 holds the single value 16842931. That same value is also the first element of
     * Styleable_40, Styleable_65 and Styleable_96, so it can be found through more than one array.
     */
    public static int[] Styleable_2 = {16842931};
    public static int[] Styleable_3 = {16843071};
    /**
     * Styleable_4 has length zero, so reading any index from it throws
     * ArrayIndexOutOfBoundsException, while a loop over it runs no iterations. No index field in
     * this class is named for it.
     */
    public static int[] Styleable_4 = new int[0];
    /**
     * Styleable_5 begins with the same two values as Styleable_1 (2130903104 and 2130903111) and
     * ends with 2130904110, which is also Styleable_1's last element. The two arrays are still
     * separate objects, each with its own length.
     */
    public static int[] Styleable_5 = {2130903104, 2130903111, 2130903247, 2130903516, 2130903971, 2130904110};
    public static int[] Styleable_6 = {2130903423, 2130903557};
    public static int[] Styleable_7 = {16842994, 2130903165, 2130903166, 2130903683, 2130903684, 2130903806, 2130903919,
            2130903923};
    /**
     * Styleable_8 and Styleable_116 list the same six values in the same order. They are two
     * distinct array objects, so they are not equal by ==, but Arrays.equals reports them equal,
     * and an element written into one does not show up in the other.
     */
    public static int[] Styleable_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] Styleable_9 = {16842960, 16843161};
    public static int[] Styleable_10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * The 8-entry Styleable_11 is the array read through Styleable_11_Index_0 to
     * Styleable_11_Index_7. Its first three values are below 2130903401, the value at position 3.
     */
    public static int[] Styleable_11 = {16842964, 16843919, 16844096, 2130903401, 2130903424, 2130903673, 2130903674, 2130903957};
    public static int[] Styleable_12 = {2130903951, 2130903952, 2130903954, 2130903955};
    public static int[] Styleable_13 = {2130903669, 2130903670, 2130903671};
    public static int[] Styleable_14 = {16843033, 2130903941, 2130904095, 2130904096};
    public static int[] Styleable_15 = {16843074, 2130904091, 2130904092, 2130904093};
    public static int[] Styleable_16 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] Styleable_17 = {16842804, 2130903098, 2130903099, 2130903100, 2130903101, 2130903102, 2130903382,
            2130903383, 2130903384, 2130903385, 2130903387, 2130903388, 2130903389, 2130903390, 2130903405, 2130903453,
            2130903484, 2130903493, 2130903598, 2130903676, 2130904012, 2130904067};
    /**
     * Styleable_18 is the longest list here, and no index field names a position in it. Its first
     * two values, 16842839 and 16842926, come before the ascending run that starts at 2130903042.
     */
    public static int[] Styleable_18 = {16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
            2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057,
            2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066,
            2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903078,
            2130903079, 2130903080, 2130903081, 2130903082, 2130903097, 2130903140, 2130903158, 2130903159, 2130903160,
            2130903161, 2130903162, 2130903167, 2130903168, 2130903196, 2130903206, 2130903260, 2130903261, 2130903262,
            2130903264, 2130903265, 2130903266, 2130903267, 2130903284, 2130903286, 2130903296, 2130903324, 2130903366,
            2130903367, 2130903368, 2130903372, 2130903377, 2130903394, 2130903395, 2130903398, 2130903399, 2130903400,
            2130903529, 2130903545, 2130903679, 2130903680, 2130903681, 2130903682, 2130903685, 2130903686, 2130903687,
            2130903688, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903835, 2130903836, 2130903837,
            2130903857, 2130903859, 2130903873, 2130903875, 2130903876, 2130903877, 2130903899, 2130903900, 2130903901,
            2130903902, 2130903933, 2130903934, 2130903978, 2130904035, 2130904037, 2130904038, 2130904039, 2130904041,
            2130904042, 2130904043, 2130904044, 2130904055, 2130904056, 2130904112, 2130904113, 2130904115, 2130904116,
            2130904148, 2130904162, 2130904163, 2130904164, 2130904165, 2130904166, 2130904167, 2130904168, 2130904169,
            2130904170, 2130904171};
    public static int[] Styleable_19 = {2130903105, 2130903115, 2130903116, 2130903118, 2130903119, 2130903120, 2130903531,
            2130903532, 2130903756, 2130903816, 2130904146, 2130904147};
    public static int[] Styleable_20 = {16843065, 2130903521, 2130903552, 2130903767, 2130903912, 2130903914, 2130904124,
            2130904127, 2130904129};
    public static int[] Styleable_21 = {2130903113, 2130903401, 2130903441, 2130903442, 2130903443, 2130903444, 2130903445,
            2130903524, 2130903809, 2130903828, 2130903830, 2130903831};
    public static int[] Styleable_22 = {16843072, 2130903566};
    /**
     * Styleable_23 is built from 22 values, so its valid positions run from 0 to 21. Its index
     * fields use 0 to 20, which means Styleable_23[Styleable_23_Index_20] reads 2130903906.
     */
    public static int[] Styleable_23 = {16843039, 16843040, 16843840, 2130903113, 2130903127, 2130903128, 2130903129, 2130903130,
            2130903131, 2130903133, 2130903134, 2130903135, 2130903499, 2130903713, 2130903714, 2130903715, 2130903828,
            2130903830, 2130903831, 2130903834, 2130903906, 2130903909};
    public static int[] Styleable_24 = {2130903083};
    public static int[] Styleable_25 = {16843071, 16843072, 2130903171, 2130903172, 2130903173, 2130903175, 2130903176,
            2130903177, 2130903315, 2130903316, 2130903318, 2130903319, 2130903321};
    /**
     * Styleable_26 has 42 entries, which gives positions 0 to 41. The first seven values are below
     * 2130903199. Styleable_26_Index_41 reads the last entry, 2130904072, and
     * Styleable_26_Index_20 reads 2130903217.
     */
    public static int[] Styleable_26 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903199,
            2130903200, 2130903204, 2130903205, 2130903207, 2130903208, 2130903209, 2130903211, 2130903212, 2130903213,
            2130903214, 2130903215, 2130903216, 2130903217, 2130903222, 2130903223, 2130903224, 2130903226, 2130903240,
            2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903246, 2130903415, 2130903522, 2130903535,
            2130903539, 2130903888, 2130903906, 2130903909, 2130903916, 2130904057, 2130904072};
    public static int[] Styleable_27 = {2130903198, 2130903218, 2130903219, 2130903220, 2130903903, 2130903924, 2130903925};
    public static int[] Styleable_28 = {2130903553, 2130903555, 2130903556};
    public static int[] Styleable_29 = {2130903236, 2130903239};
    public static int[] Styleable_30 = {2130903237, 2130903744, 2130903904};
    public static int[] Styleable_31 = {2130903251, 2130903252, 2130903253, 2130903322, 2130903426, 2130903427, 2130903428,
            2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903440, 2130903495, 2130903759, 2130903894,
            2130903896, 2130903958, 2130904097, 2130904099, 2130904100, 2130904107, 2130904111};
    public static int[] Styleable_32 = {2130903607, 2130903608};
    public static int[] Styleable_33 = {16843173, 16843551, 16844359, 2130903084, 2130903594};
    public static int[] Styleable_34 = {16843015, 2130903163, 2130903169, 2130903170};
    public static int[] Styleable_35 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903087, 2130903088,
            2130903122, 2130903123, 2130903124, 2130903192, 2130903304, 2130903305, 2130903381, 2130903464, 2130903465,
            2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474,
            2130903475, 2130903476, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903512, 2130903609,
            2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618,
            2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627,
            2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636,
            2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645,
            2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654,
            2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664,
            2130903667, 2130903672, 2130903800, 2130903801, 2130903843, 2130903850, 2130903855, 2130903867, 2130903868,
            2130903869, 2130904132, 2130904134, 2130904136, 2130904153};
    public static int[] Styleable_36 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903122, 2130903123, 2130903124, 2130903192,
            2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903301, 2130903304, 2130903305, 2130903464,
            2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903473,
            2130903474, 2130903475, 2130903476, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903512,
            2130903601, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616,
            2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625,
            2130903626, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634,
            2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643,
            2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903652,
            2130903653, 2130903654, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662,
            2130903663, 2130903664, 2130903667, 2130903668, 2130903672};
    public static int[] Styleable_37 = {2130903307, 2130903854};
    public static int[] Styleable_38 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130903087, 2130903088, 2130903122, 2130903123, 2130903124, 2130903192, 2130903300, 2130903304, 2130903305,
            2130903365, 2130903381, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470,
            2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903476, 2130903478, 2130903479, 2130903480,
            2130903481, 2130903482, 2130903512, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614,
            2130903615, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623,
            2130903624, 2130903625, 2130903626, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633,
            2130903634, 2130903635, 2130903636, 2130903637, 2130903638, 2130903639, 2130903640, 2130903641, 2130903642,
            2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903651, 2130903652,
            2130903653, 2130903654, 2130903656, 2130903657, 2130903658, 2130903659, 2130903660, 2130903661, 2130903662,
            2130903663, 2130903664, 2130903667, 2130903672, 2130903800, 2130903801, 2130903843, 2130903850, 2130903855,
            2130903869, 2130903949, 2130904134, 2130904136};
    public static int[] Styleable_39 = {2130903593, 2130903956};
    public static int[] Styleable_40 = {16842931, 2130903604, 2130903605, 2130903606, 2130903655, 2130903665, 2130903666};
    public static int[] Styleable_41 = {2130903095, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351,
            2130903353, 2130903354, 2130903355, 2130903765};
    public static int[] Styleable_42 = {2130903093, 2130903094, 2130903121, 2130903259, 2130903386, 2130903498, 2130903932,
            2130904079};
    public static int[] Styleable_43 = {2130903401};
    public static int[] Styleable_44 = {2130903250, 2130903401, 2130903434, 2130903522, 2130903916, 2130903920};
    /**
     * Styleable_45 = {2130903125, 2130903126} is read through Styleable_45_Index_0 and
     * Styleable_45_Index_1. Its first value repeats as the sole element of Styleable_47.
     */
    public static int[] Styleable_45 = {2130903125, 2130903126};
    /**
     * Styleable_46 holds 17 values, from 16842766 at position 0 to 2130904143 at position 16.
     * Position 4 holds 2130903401, and positions 13 and 14 hold the pair 2130903906 and
     * 2130903909.
     */
    public static int[] Styleable_46 = {16842766, 2130903113, 2130903114, 2130903139, 2130903401, 2130903415, 2130903446,
            2130903447, 2130903522, 2130903533, 2130903758, 2130903864, 2130903888, 2130903906, 2130903909, 2130903916,
            2130904143};
    public static int[] Styleable_47 = {2130903125};
    public static int[] Styleable_48 = {2130903583, 2130903677};
    public static int[] Styleable_49 = {2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491};
    public static int[] Styleable_50 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903483, 2130903492, 2130903493,
            2130903494, 2130904141};
    public static int[] Styleable_51 = {16843017, 16843264, 2130903496};
    public static int[] Styleable_52 = {16842755, 16842960, 16842961};
    public static int[] Styleable_53 = {16842755, 16842961};
    public static int[] Styleable_54 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] Styleable_55 = {16843173, 16844052};
    public static int[] Styleable_56 = {2130903086, 2130903136, 2130903157, 2130903323, 2130903343, 2130903546, 2130903547,
            2130903548, 2130903549, 2130903826, 2130903890, 2130903891, 2130903892, 2130904155};
    public static int[] Styleable_57 = {2130903713, 2130903714, 2130903715, 2130903828, 2130903830, 2130903831, 2130903834};
    public static int[] Styleable_58 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130903345, 2130903497, 2130903800, 2130903802, 2130904132, 2130904134,
            2130904136};
    public static int[] Styleable_59 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130903345, 2130903497, 2130903800, 2130903802, 2130904134, 2130904136, 2130904157, 2130904158,
            2130904159, 2130904160, 2130904161};
    public static int[] Styleable_60 = {2130903345, 2130903381, 2130903497, 2130903591, 2130903802, 2130903843, 2130903845,
            2130903846, 2130903847, 2130903848, 2130903926, 2130904134};
    public static int[] Styleable_61 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130903345, 2130903497, 2130903800, 2130903802, 2130904134, 2130904136, 2130904156, 2130904157,
            2130904158, 2130904159, 2130904160};
    public static int[] Styleable_62 = {2130903497, 2130903802, 2130903803, 2130903804, 2130903818, 2130903820, 2130903821,
            2130904138, 2130904139, 2130904140, 2130904150, 2130904151, 2130904152};
    public static int[] Styleable_63 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130903122, 2130903123, 2130903124, 2130903192, 2130903304, 2130903305, 2130903512, 2130903609, 2130903610,
            2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619,
            2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628,
            2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637,
            2130903638, 2130903639, 2130903640, 2130903641, 2130903642, 2130903644, 2130903645, 2130903646, 2130903647,
            2130903648, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903654, 2130903656, 2130903657,
            2130903658, 2130903659, 2130903660, 2130903661, 2130903662, 2130903663, 2130903664, 2130903667, 2130903672,
            2130903757, 2130903761, 2130903766, 2130903770};
    public static int[] Styleable_64 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903370, 2130903375, 2130903762,
            2130903915};
    public static int[] Styleable_65 = {16842931, 16842996, 16842997, 16843137};
    public static int[] Styleable_66 = {2130903550, 2130903554};
    public static int[] Styleable_67 = {16843436, 16843437};
    public static int[] Styleable_68 = {2130903106, 2130903107, 2130903108, 2130903109};
    public static int[] Styleable_69 = {2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721};
    public static int[] Styleable_70 = {16843296, 2130903921, 2130903922};
    /**
     * Styleable_71 has 21 entries, which gives positions 0 to 20. Its first six values are below
     * 2130903113. It also contains the pair 2130903540 and 2130903541, at positions 14 and 15,
     * which appears in Styleable_85 as well.
     */
    public static int[] Styleable_71 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903113, 2130903114,
            2130903331, 2130903401, 2130903534, 2130903536, 2130903537, 2130903538, 2130903540, 2130903541, 2130903888,
            2130903906, 2130903909, 2130903959, 2130903960};
    public static int[] Styleable_72 = {2130903197, 2130903903, 2130903925};
    /**
     * Styleable_73 has ten entries; its first value, 16843277, is at position 0, and no index
     * field names that position. The last three values, 2130904172 to 2130904174, fill positions 7
     * to 9, which Styleable_73_Index_7 to Styleable_73_Index_9 address.
     */
    public static int[] Styleable_73 = {16843277, 2130903356, 2130903357, 2130903358, 2130903359, 2130903815, 2130903874,
            2130904172, 2130904173, 2130904174};
    public static int[] Styleable_74 = {16843191, 16843192, 16843193, 16843194, 2130903564, 2130903576, 2130903577, 2130903584,
            2130903585, 2130903589};
    public static int[] Styleable_75 = {16843237, 2130903174, 2130903199, 2130903201, 2130903202, 2130903203, 2130903204,
            2130903888, 2130903906, 2130903909, 2130903953, 2130903959, 2130903960};
    /**
     * Styleable_76 = {2130903169, 2130903191, 2130904144} and Styleable_78 = {2130903169,
     * 2130904144}. The value 2130904144 sits at position 2 in the first and position 1 in the
     * second. This is why Styleable_76_Index_2 and Styleable_78_Index_1 differ even though they
     * lead to the same number.
     */
    public static int[] Styleable_76 = {2130903169, 2130903191, 2130904144};
    public static int[] Styleable_77 = {2130903371, 2130903373, 2130903374, 2130903376, 2130903599};
    public static int[] Styleable_78 = {2130903169, 2130904144};
    public static int[] Styleable_79 = {2130903906, 2130903909};
    public static int[] Styleable_80 = {16843958, 16844159, 2130903676};
    /**
     * Styleable_81 differs from Styleable_80 only at position 0 (16842804 rather than 16843958).
     * Positions 1 and 2 are equal in both, and each array has its own index fields 0 to 2.
     */
    public static int[] Styleable_81 = {16842804, 16844159, 2130903676};
    public static int[] Styleable_82 = {2130903238, 2130903592};
    public static int[] Styleable_83 = {2130903695, 2130903697, 2130903809, 2130903968, 2130904098};
    public static int[] Styleable_84 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] Styleable_85 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903085, 2130903308,
            2130903540, 2130903541, 2130903817, 2130903913, 2130904118};
    public static int[] Styleable_86 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903863,
            2130903961};
    public static int[] Styleable_87 = {2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776};
    public static int[] Styleable_88 = {2130903087, 2130903088, 2130903381, 2130903799, 2130903801, 2130903843, 2130903867,
            2130903868, 2130903869, 2130904134};
    public static int[] Styleable_89 = {2130903819, 2130903822};
    public static int[] Styleable_90 = {2130903091, 2130903344, 2130903601, 2130903777, 2130903800, 2130903917};
    public static int[] Styleable_91 = {2130903360, 2130903602};
    public static int[] Styleable_92 = {2130904009, 2130904010, 2130904011};
    public static int[] Styleable_93 = {16843093, 16843097, 16843173, 2130903712, 2130903906};
    public static int[] Styleable_94 = {2130903113, 2130903401, 2130903562, 2130903563, 2130903568, 2130903569, 2130903573,
            2130903574, 2130903575, 2130903587, 2130903588, 2130903589, 2130903597, 2130903763};
    public static int[] Styleable_95 = {2130903515, 2130903571, 2130903764, 2130903828, 2130903834};
    public static int[] Styleable_96 = {16842931, 16842964, 16842973, 16843039, 2130903142, 2130903373, 2130903374, 2130903392,
            2130903401, 2130903515, 2130903563, 2130903565, 2130903567, 2130903568, 2130903569, 2130903570, 2130903575,
            2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903586, 2130903589,
            2130903590, 2130903763, 2130903906, 2130903909, 2130903962, 2130903963, 2130903964, 2130903965, 2130904119};
    public static int[] Styleable_97 = {2130903235, 2130904008};
    public static int[] Styleable_98 = {2130903096, 2130903378, 2130903379, 2130903380, 2130903675, 2130903753, 2130903760,
            2130903805, 2130903813, 2130903824, 2130903889, 2130903936, 2130903937, 2130903938, 2130903939, 2130903940,
            2130904120, 2130904121, 2130904122};
    public static int[] Styleable_99 = {16843126, 16843465, 2130903825};
    public static int[] Styleable_100 = {2130903950};
    public static int[] Styleable_101 = {16842972, 16843551, 2130903643, 2130903800, 2130904153};
    public static int[] Styleable_102 = {2130903744};
    public static int[] Styleable_103 = {2130903768, 2130904145};
    public static int[] Styleable_104 = {2130903827, 2130903833};
    public static int[] Styleable_105 = {16842948, 16842987, 16842993, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452,
            2130903603, 2130903887, 2130903931, 2130903942};
    public static int[] Styleable_106 = {2130903558};
    public static int[] Styleable_107 = {2130903132};
    public static int[] Styleable_108 = {16842970, 16843039, 16843296, 16843364, 2130903240, 2130903299, 2130903361, 2130903500,
            2130903542, 2130903600, 2130903870, 2130903871, 2130903897, 2130903898, 2130903966, 2130903975, 2130904154};
    /**
     * Styleable_109 holds ten ascending values from 2130903326 to 2130903336, without 2130903331.
     * Its index fields 0 to 9 cover all ten positions.
     */
    public static int[] Styleable_109 = {2130903326, 2130903327, 2130903328, 2130903329, 2130903330, 2130903332, 2130903333,
            2130903334, 2130903335, 2130903336};
    public static int[] Styleable_110 = {2130903315, 2130903316, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321,
            2130903906, 2130903909, 2130903959, 2130903960};
    public static int[] Styleable_111 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903513, 2130903514, 2130903595,
            2130903596, 2130904080, 2130904081, 2130904082, 2130904083, 2130904084, 2130904088, 2130904089, 2130904090,
            2130904094, 2130904124, 2130904125, 2130904126, 2130904128};
    public static int[] Styleable_112 = {2130903928, 2130903929, 2130903930};
    public static int[] Styleable_113 = {16843039, 2130903076, 2130903089, 2130903110, 2130903113, 2130903114, 2130903401,
            2130903754};
    public static int[] Styleable_114 = {16842930, 16843126, 16843131, 16843362, 2130903858};
    public static int[] Styleable_115 = {16842960, 2130903306};
    /**
     * Styleable_116 has the same six values, in the same order, as Styleable_8, and no index field
     * names a position in either array.
     */
    public static int[] Styleable_116 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] Styleable_117 = {16843161};
    public static int[] Styleable_118 = {2130903362};
    public static int[] Styleable_119 = {16843044, 16843045, 16843074, 2130903918, 2130903935, 2130903976, 2130903977, 2130903979,
            2130904085, 2130904086, 2130904087, 2130904123, 2130904130, 2130904131};
    public static int[] Styleable_120 = {2130904144};
    public static int[] Styleable_121 = {16842754, 16842994, 16843087};
    public static int[] Styleable_122 = {2130903980, 2130903981, 2130903982, 2130903983, 2130903984, 2130903985, 2130903986,
            2130903987, 2130903988, 2130903989, 2130903990, 2130903991, 2130903992, 2130903993, 2130903994, 2130903995,
            2130903996, 2130903997, 2130903998, 2130903999, 2130904000, 2130904001, 2130904003, 2130904005, 2130904006,
            2130904007};
    /**
     * Styleable_123 has 16 entries. The first twelve run from 16842901 to 16844165, and the last
     * four are 2130903484, 2130903493, 2130904012 and 2130904067. Those four values also end
     * Styleable_17 in the same order.
     */
    public static int[] Styleable_123 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130903484, 2130903493, 2130904012, 2130904067};
    public static int[] Styleable_124 = {2130904062};
    /**
     * Styleable_125 has 67 entries, which gives positions 0 to 66. Its index fields address most
     * of them, so insertions or deletions anywhere before a position shift every later index.
     * Inserting one value after position 10, for instance, would leave Styleable_125_Index_64
     * pointing at the value that now sits where 2130903948 used to be.
     */
    public static int[] Styleable_125 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903146,
            2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155,
            2130903156, 2130903337, 2130903338, 2130903339, 2130903340, 2130903341, 2130903342, 2130903407, 2130903408,
            2130903409, 2130903410, 2130903411, 2130903412, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420,
            2130903421, 2130903422, 2130903425, 2130903517, 2130903518, 2130903519, 2130903520, 2130903525, 2130903526,
            2130903527, 2130903528, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903851, 2130903852,
            2130903853, 2130903860, 2130903861, 2130903862, 2130903906, 2130903909, 2130903944, 2130903945, 2130903946,
            2130903947, 2130903948, 2130903972, 2130903973, 2130903974};
    /**
     * Styleable_126 holds three values, which Styleable_126_Index_0 to Styleable_126_Index_2
     * address. Its first value, 16842804, is also the first value of Styleable_16, Styleable_17,
     * Styleable_26, Styleable_81 and Styleable_128.
     */
    public static int[] Styleable_126 = {16842804, 2130903413, 2130903414};
    public static int[] Styleable_127 = {16842927, 16843072, 2130903164, 2130903248, 2130903249, 2130903309, 2130903310,
            2130903311, 2130903312, 2130903313, 2130903314, 2130903694, 2130903696, 2130903755, 2130903763, 2130903807,
            2130903808, 2130903858, 2130903967, 2130903969, 2130903970, 2130904097, 2130904101, 2130904102, 2130904103,
            2130904104, 2130904105, 2130904106, 2130904108, 2130904109};
    public static int[] Styleable_128 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903113};
    public static int[] Styleable_129 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130904132};
    public static int[] Styleable_130 = {16842960, 2130903103, 2130903302, 2130903303, 2130903396, 2130903602, 2130903797,
            2130903843, 2130903943, 2130904133, 2130904135};
    public static int[] Styleable_131 = {2130903306, 2130903883, 2130903884, 2130903885, 2130903886};
    public static int[] Styleable_132 = {16842752, 16842970, 2130903829, 2130903832, 2130904077};
    public static int[] Styleable_133 = {16842964, 2130903113, 2130903114};
    public static int[] Styleable_134 = {16842948};
    /**
     * Styleable_135 is the last array in the class, and no index field names a position in it.
     * Like all the arrays here, it is created when the class is initialized and stays reachable
     * for as long as the class is loaded.
     */
    public static int[] Styleable_135 = {16842960, 16842994, 16842995};
}
