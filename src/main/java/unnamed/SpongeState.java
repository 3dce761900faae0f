/*
 * Holds three separate sets of plain int words and has no methods, so all the work on them happens
 * in the code that takes an instance. The fields are package-private and not final, so that code
 * reads and writes them directly. Each field starts at zero, as Java gives every int field. There
 * are no arrays: the 154 slice fields and 182 f fields can be reached only by name, so code that
 * walks them must name each one.
 */
package unnamed;

/**
 * The words that BitslicePermutation, BitsliceRound and BlockRound read and rewrite in place. Each
 * of the three uses its own set of fields: slice0..slice153, f01..f182 and the letter names.
 */
final class SpongeState {

	// BitslicePermutation
	int slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice7, slice8, slice9, slice10, slice11;
	/**
	 * The slice numbers run without gaps from 0 to 153 across these lines, so a field's number
	 * gives its place in the set.
	 */
	int slice12, slice13, slice14, slice15, slice16, slice17, slice18, slice19, slice20, slice21, slice22, slice23;
	int slice24, slice25, slice26, slice27, slice28, slice29, slice30, slice31, slice32, slice33, slice34, slice35;
	int slice36, slice37, slice38, slice39, slice40, slice41, slice42, slice43, slice44, slice45, slice46, slice47;
	int slice48, slice49, slice50, slice51, slice52, slice53, slice54, slice55, slice56, slice57, slice58, slice59;
	int slice60, slice61, slice62, slice63, slice64, slice65, slice66, slice67, slice68, slice69, slice70, slice71;
	int slice72, slice73, slice74, slice75, slice76, slice77, slice78, slice79, slice80, slice81, slice82, slice83;
	int slice84, slice85, slice86, slice87, slice88, slice89, slice90, slice91, slice92, slice93, slice94, slice95;
	int slice96, slice97, slice98, slice99, slice100, slice101, slice102, slice103, slice104, slice105, slice106, slice107;
	int slice108, slice109, slice110, slice111, slice112, slice113, slice114, slice115, slice116, slice117, slice118, slice119;
	int slice120, slice121, slice122, slice123, slice124, slice125, slice126, slice127, slice128, slice129, slice130, slice131;
	int slice132, slice133, slice134, slice135, slice136, slice137, slice138, slice139, slice140, slice141, slice142, slice143;
	int slice144, slice145, slice146, slice147, slice148, slice149, slice150, slice151, slice152, slice153;

	// BlockRound
	int f01, f02, f03, f04, f05, f06, f07, f08, f09, f10, f11, f12;
	/**
	 * The f names start at f01 and keep two digits up to f99, then go on as f100 and above, so
	 * names such as f1 do not exist.
	 */
	int f13, f14, f15, f16, f17, f18, f19, f20, f21, f22, f23, f24;
	int f25, f26, f27, f28, f29, f30, f31, f32, f33, f34, f35, f36;
	int f37, f38, f39, f40, f41, f42, f43, f44, f45, f46, f47, f48;
	int f49, f50, f51, f52, f53, f54, f55, f56, f57, f58, f59, f60;
	int f61, f62, f63, f64, f65, f66, f67, f68, f69, f70, f71, f72;
	int f73, f74, f75, f76, f77, f78, f79, f80, f81, f82, f83, f84;
	int f85, f86, f87, f88, f89, f90, f91, f92, f93, f94, f95, f96;
	int f97, f98, f99, f100, f101, f102, f103, f104, f105, f106, f107, f108;
	int f109, f110, f111, f112, f113, f114, f115, f116, f117, f118, f119, f120;
	int f121, f122, f123, f124, f125, f126, f127, f128, f129, f130, f131, f132;
	int f133, f134, f135, f136, f137, f138, f139, f140, f141, f142, f143, f144;
	int f145, f146, f147, f148, f149, f150, f151, f152, f153, f154, f155, f156;
	int f157, f158, f159, f160, f161, f162, f163, f164, f165, f166, f167, f168;
	int f169, f170, f171, f172, f173, f174, f175, f176, f177, f178, f179, f180;
	int f181, f182;

	// BitsliceRound
	int A, B, C, D, E, F, G, H, I, J, K, L;
	/**
	 * The letter names skip W on this line and h on the next, so they do not form a complete
	 * alphabet; look a name up rather than assume a letter exists.
	 */
	int M, N, O, P, Q, R, S, T, U, V, X, Y;
	int Z, a, b, c, d, e, f, g, i, j, k, l;
	int m, n, o, q, r, s, u, v, w, x, y, z;
	int aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL;
	int aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX;
	int aY, aZ, aa, ab, ac, ad, ae, ag, ah, ai, aj, ak;
	int al, am, an, ao, ap, aq, ar, as, at, au, av, aw;
	int ax, ay, az, bA, bB, bC, bD, bE, bF, bG, bH, bI;
	int bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU;
	int bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg;
	int bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs;
	int bt, bu, bv, bw, bx, by, bz, ca, cb, cc, cd, ce;
	int cf, cg, ch, ci;
}
