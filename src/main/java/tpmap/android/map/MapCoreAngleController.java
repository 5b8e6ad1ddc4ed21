package tpmap.android.map;

import android.opengl.Matrix;

/**
 * <code>MapView 회전</code>에 대한 행렬(회전, 역회전)을 처리하는 클래스. 
 * 회전 및 회전의 역행렬 계산
 * 초기값은 회전 없음으로(0.0f) 처리한다. 
 * 
 */

class MapCoreAngleController {
	float mapDegrees;
	boolean isRotate;
	
	//회전 행렬.
	float[] mapCoreRotateMatrix;
	//회전역행렬.
	float[] mapCoreReverseMatrix;

	/**
	 * <code>MapView 각에 대한 정보</code>
	 * 해당 각도에 대한 정보로, <code>MapView</code> 화면의 회전 및 회전의 역행렬을 등록한다. 
	 */
	MapCoreAngleController() {
		/*
		 * 초기 map 행렬 설정.
		 * M[0]  M[4]  M[8]  M[12]
		 * M[1]  M[5]  M[9]  M[13]
		 * M[2]  M[6]  M[10] M[14]
		 * M[3]  M[7]  M[11] M[15]
		 * 
		 * 정상적인 의미의 행렬
		 * M[0]  M[1]  M[2]  M[3]
		 * M[4]  M[5]  M[6]  M[7]
		 * M[8]  M[9]  M[10] M[11]
		 * M[12] M[13] M[14] M[15]
		 */
		isRotate = false;
		
		/*
		 * 맵 회전에 대한 행렬정보.
		 * */
		mapCoreRotateMatrix = null;
		
		/*
		 * 맵 회전의 역행렬 정보.
		 * */
		mapCoreReverseMatrix = null;
		
		/*
		 * 회전에 대한 기본값(초기화)지정
		 * */
		mapCoreRotateMatrix = new float[16];
		// Both matrices start as identity, so convertRotatedPixel returns its input unchanged
		// until setAngle runs.
		Matrix.setIdentityM(mapCoreRotateMatrix, 0);
		
		/*
		 * 회전에 대한 기본값(초기화)지정
		 * */
		mapCoreReverseMatrix = new float[16];
		Matrix.setIdentityM(mapCoreReverseMatrix, 0);
	}

	/**
	 * 해당 맵 회전값에 대한 각도를 알린다.(60분법)
	 * @return <code>MapView 회전각에 대한 값</code>
	 */
	float getAngle() {
		return mapDegrees;
	}

	/**
	 * 해당 지도의 회전 여부
	 * @return 회전값이 있으면 true, 없으면 false
	 */	
	boolean isRotate() {
		return isRotate;
	}

	/**
	 * <code>MapView 설정</code>
	 * 회전이 있을경우 해당각에 대한 행렬(회전, 회전의 역행렬)을 설정한다. 
	 * @param degree: 60분법 단위로 각을 설정, degree가 0 또는 ±360으로 들어오면 회전이 없으므로
	 * 회전행렬과 그 역행렬은 단위행렬로 둔다.
	 * @see Matrix#setIdentityM(float[], int)
	 */	
	void setAngle(float degree) {
		mapDegrees = degree;
		// Set first and cleared below when the angle means no rotation.
		isRotate = true;
		
		/*
		 * 맵 회전에 대한 행렬정보.
		 * */
		mapCoreRotateMatrix = new float[16];
		Matrix.setIdentityM(mapCoreRotateMatrix, 0);
		// Rotates about the z axis in degrees. With 90, (1,0) maps to about (0,1). The reverse
		// matrix uses the negated angle, so it maps the point back.
		Matrix.rotateM(mapCoreRotateMatrix, 0, mapDegrees, 0.0f, 0.0f, 1.0f);
		
		mapCoreReverseMatrix = new float[16];
		Matrix.setIdentityM(mapCoreReverseMatrix, 0);
		Matrix.rotateM(mapCoreReverseMatrix, 0, -mapDegrees, 0.0f, 0.0f, 1.0f);
		
		/* 
		 * 현재 회전하는 각이 0 이면 회전을 없음으로 처리한다.(회전을 안한다.)
		 * */
		if (mapDegrees == 0 || Math.abs(mapDegrees) == 360) {
			mapDegrees = 0;
			isRotate = false;
			mapCoreRotateMatrix = new float[16];
			Matrix.setIdentityM(mapCoreRotateMatrix, 0);
			
			mapCoreReverseMatrix = new float[16];
			Matrix.setIdentityM(mapCoreReverseMatrix, 0);
		}
	}	

	/**
	 * pixel위치를 회전값에 따라 해당 pixel을 변경하여 준다. 
	 * @param x pixel의 x 위치
	 * @param y pixel의 y 위치
	 * @param bReverse 회전의 역행렬을 적용할건지 여부
	 * @see Matrix#multiplyMV(float[], int, float[], int, float[], int)
	 * @return 회전값에 대한 pixel 위치
	 */	
	Pixel convertRotatedPixel(float x, float y, boolean bReverse) {
		//해당 위치값에.
		float[] src = new float[] { x, y, 0.0f, 1.0f };
		
		/*
		 * 계산을 위한 행렬 생성 및 초기화.
		 * 얕은 복사....
		 * */
		float[] dst = new float[4];
		// A shared reference needs no copy because setAngle replaces the arrays rather than
		// writing into them.
		float[] rotateMatrix = mapCoreRotateMatrix;
		
		//회전된 vertex 정보
		if(bReverse){
			rotateMatrix =  mapCoreReverseMatrix;
			
			// w=1 in the homogeneous vector. z stays 0 and only x and y of the result are used.
			Matrix.multiplyMV(dst, 0, rotateMatrix, 0, src, 0);
		}else{
			rotateMatrix =  mapCoreRotateMatrix;
			//해당 각에 해당하는 회전된 행렬과 pixel 두 행렬을 곱하여 회전된 해당 위치의 vextex를 구한다.
			//회전 좌표계를 적용 시킨다.
			Matrix.multiplyMV(dst, 0, rotateMatrix, 0, src, 0);
		}
		
		return new Pixel(dst[0], dst[1]);
	}

}
