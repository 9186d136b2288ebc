/*
 * Turns each character of a string into an initial letter. ASCII letters pass through, and a
 * character whose two-byte GB2312 code lies in the configured range is matched against boundary
 * codes built once at class load. Anything else comes back unchanged, and any exception while
 * converting empties the whole result.
 */
package com.calrenor.links.utils;

/**
 * 获取汉字首字母
 */
public class ChineseInitialUtils {
	
	/*
	 * 常量：GB2312编码首字母对应汉字 
	 */
	private static int rangeStart=45217;
	private static int rangeEnd=55289;
	/**
	 * Boundary characters line up position by position with letters, including the repeated H and
	 * T entries, so codeTable[i] and letters[i] always describe the same bucket.
	 */
	private static char[] chineseChars={'啊','芭','擦','搭','蛾','发','噶','哈','哈','击','喀','垃','妈','拿','哦','啪','期','然','撒','塌','塌','塌','挖','昔','压','匝' };
	private static int[] codeTable = new int[27];
	private static char[] letters = "ABCDEFGHHJKLMNOPQRSTTTWXYZ".toCharArray();

	static {
		for (int i = 0; i < 26; i++) {
			codeTable[i] = getGb2312Code(chineseChars[i]);
		}
		// The extra sentinel slot lets the search read codeTable[i + 1] even when i is 25.
		codeTable[26] = rangeEnd;
	}
	
	
	/**
	 * 获取汉字首字母和数字
	 *
	 * @param word
	 * @return 首字母串，出错时为空字符
	 */
	public static String convertToInitials(String word){
		String initialWords = "";
		// Upper-casing first means lower-case ASCII never reaches toInitialLetter from here, so
		// "ab" yields "AB".
		String temp = word.toUpperCase();
		try {
			for(int i=0,len=temp.length();i<len;i++){
				initialWords +=toInitialLetter(temp.charAt(i));
			}
		} catch (Exception e) {
			initialWords = "";
		}
		return initialWords;
	}

	public static char toInitialLetter(char ch){
		char letter = ch;
	
		//如果当前为a-z字符，则不转换
		if(letter >= 'a' && letter <= 'z')return letter;
		if(letter >= 'A' && letter <= 'Z')return letter;

		int code = getGb2312Code(letter);
		
		// getGb2312Code returns 0 for single-byte or unencodable characters, so they fall below
		// rangeStart and are returned as they are.
		if(code<rangeStart||code>rangeEnd){
			return ch; // 非GB2312一级汉字，直接返回
		}
	
		int i = 0;
		//循环遍历首字母
		for (; i < 26; i++) {
			if (code >= codeTable[i] && code < codeTable[i + 1])
				break;
		}
		
		// A code equal to rangeEnd fails the strict upper bound in the loop, so it is pinned to
		// the last letter here.
		if(code==rangeEnd) i=25;
		
		return letters[i];
	}
	
	private static int getGb2312Code(char letter){
		String gb2string = new String() + letter;
		int code;
		try {
			byte[] bGroup = gb2string.getBytes("GB2312");
			if (bGroup.length < 2) return 0;
			// Both bytes are masked to unsigned before being joined into one big-endian value.
			code = (bGroup[0] << 8 & 0xFF00) + (bGroup[1] & 0xFF);
		} catch (Exception ex) {
			return 0;
		}
		return code;
	}
}
