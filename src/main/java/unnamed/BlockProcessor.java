package unnamed;

/**
 * One step over a shared SpongeState, taking an input and an output block.
 */
interface BlockProcessor {

    void processBlock(byte[] input, byte[] output);
}
