/*
 * Maps each fixed user name to its trial file path, data/<name>.txt, in a sorted map built once
 * when the class loads; getUserToFileMap returns that shared map itself, not a copy.
 */
package experiments;

import java.util.TreeMap;

public class UserDatabase{
	private static final TreeMap _userToFiles;
	private static String[] users = {
										"user01",
										"user02",
										"user03",
										"user04",
										"user05",
										"user06",
										"user07",
										"user08",
										"user09",
										"user10",
										"user11",
										"user12",
										"user13",
										"user14",
										"user15"
									};
	static{
		// The users array has to stay above this block, because static initializers run in textual
		// order.
		_userToFiles = new TreeMap();
		for(int i=0; i<users.length; i++){
			_userToFiles.put(users[i], 
					new StringBuffer("data/")
					.append(users[i])
					.append(".txt")
					.toString());
		}
	}

	public static TreeMap getUserToFileMap(){
		return _userToFiles;
	}
	
	public static void main(String[] args){
	}
}
